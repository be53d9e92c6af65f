package com.cytero.librarys.utils;

import android.app.Activity;

import java.util.LinkedList;

/**
 * The open activities, the one most recently in front last. ActivityTracker puts an activity on top
 * when it is created or resumed and takes it off when it is destroyed.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final LinkedList<Activity> activities = new LinkedList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** Puts the activity on top, moving it there if it is on the stack already. */
    public synchronized void push(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Takes the activity off the stack and finishes it, unless it is finishing already. */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
