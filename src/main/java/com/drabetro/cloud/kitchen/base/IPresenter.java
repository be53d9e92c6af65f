/*
 * Marker interface: presenters are lifecycle observers and declare no methods of their own.
 */
package com.drabetro.cloud.kitchen.base;

import android.arch.lifecycle.LifecycleObserver;

public interface IPresenter extends LifecycleObserver {
}
