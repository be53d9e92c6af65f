/*
 * Base for binders that fill a view from a T value or plain text; the constructor keeps no
 * reference to itemView.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.view;

import android.view.View;

public abstract class ItemHolder<T> {

    public ItemHolder(View itemView) {
    }

    public abstract void bind(T data);

    public abstract void bindText(String text);
}
