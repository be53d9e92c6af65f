package com.drabetro.reporter.utils;

import android.app.Activity;

import java.util.LinkedList;

public class OtherActivityFinisher {
    private static LinkedList<Activity> activityStack = new LinkedList<Activity>();

    /**
     * Empties the list, finishing every recorded activity except currentActivity and those already
     * finishing.
     */
    public static void finishOthers(Activity currentActivity){
        while(activityStack.size()!=0){
            Activity activity = activityStack.poll();
            if(!currentActivity.equals(activity) && !activity.isFinishing()){
                activity.finish();
            }
        }
    }
}
