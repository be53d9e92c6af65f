package com.drabetro.reporter.lifecycle;

import android.app.Activity;

import com.drabetro.reporter.keyboard.KeyboardUtils;

/**
 * What a screen without text input does when it comes back to the front.
 */
public class ActivityResumeHandler {

    /**
     * Coming back from an editor, the keyboard may still be up; this screen has nothing to type
     * into, so it is closed.
     */
    public static void onResume(Activity activity) {
        KeyboardUtils.hideKeyboard(activity);
    }
}
