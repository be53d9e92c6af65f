/*
 * Keeps one process-wide weak reference to an Activity, so other code can reach it without keeping
 * it alive. getActivity returns null before any setActivity call and once the Activity has been
 * collected.
 */
package com.drabetro.cloud.kitchen;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {

    private static ActivityHolder instance;

    /**
     * The single instance is created on the first call and reused after that.
     */
    public static ActivityHolder getInstance() {
        if (null == instance) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    private WeakReference<Activity> activityRef;

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        if (null != activityRef) {
            return activityRef.get();
        }
        return null;
    }
}
