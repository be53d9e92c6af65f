package com.drabetro.reporter.util;

import android.app.Activity;

import com.drabetro.reporter.keyboard.KeyboardUtils;

/**
 * What a screen does when one of its dialogs goes away.
 */
public class ActivityUtils {

    /**
     * The review dialogs take typed comments; when one closes, its keyboard must not stay up over
     * the screen.
     */
    public static void onDialogDismissed(Activity activity) {
        KeyboardUtils.hideKeyboard(activity);
    }
}
