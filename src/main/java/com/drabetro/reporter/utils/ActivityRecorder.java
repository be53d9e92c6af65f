/*
 * Keeps a static list of activities: each addActivity first drops entries already finishing, then
 * appends the new one, so references stay until pruned.
 */
package com.drabetro.reporter.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;

public class ActivityRecorder {
    private static LinkedList<Activity> activityStack = new LinkedList<Activity>();

    public static void addActivity(Activity activity){
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activityStack.add(activity);
    }
}
