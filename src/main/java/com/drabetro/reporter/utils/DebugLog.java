package com.drabetro.reporter.utils;

import android.util.Log;

import com.drabetro.reporter.ReporterApplication;

public class DebugLog {
    /**
     * Logs under the tag DrabetroMobile only while ReporterApplication.debugMode is true.
     */
    public static void debug(String key,String info){
        if(ReporterApplication.debugMode){
            Log.d("DrabetroMobile",key+":"+info);
        }
    }
}
