package com.drabetro.reporter.utils;

import android.app.Activity;

import com.cytero.librarys.utils.ActivityStack;

import java.util.LinkedList;

public class OtherActivityFinisher {
    private static LinkedList<Activity> activityStack = new LinkedList<Activity>();

    /**
     * Fills the list with the open activities that ActivityStack tracks, then empties it, finishing
     * every one except currentActivity and those already finishing.
     */
    public static void finishOthers(Activity currentActivity){
        activityStack.addAll(ActivityStack.getInstance().getActivities());
        while(activityStack.size()!=0){
            Activity activity = activityStack.poll();
            if(!currentActivity.equals(activity) && !activity.isFinishing()){
                activity.finish();
            }
        }
    }
}
