package com.cytero.librarys.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The open activities, the one most recently in front last. ActivityTracker puts an activity on top
 * when it is created or resumed and takes it off when it is destroyed. Activities are held weakly,
 * so one that is never reported destroyed is not kept alive by the stack.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final LinkedList<WeakReference<Activity>> activities = new LinkedList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** Puts the activity on top, moving it there if it is on the stack already. */
    public synchronized void push(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    /** Takes the activity off the stack, and any entry whose activity is gone. */
    public synchronized void remove(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity held = it.next().get();
            if (held == null || held == activity) {
                it.remove();
            }
        }
    }

    /** The activities still on the stack, the one most recently in front last. */
    public synchronized List<Activity> getActivities() {
        List<Activity> open = new ArrayList<>();
        for (WeakReference<Activity> reference : activities) {
            Activity held = reference.get();
            if (held != null) {
                open.add(held);
            }
        }
        return open;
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
