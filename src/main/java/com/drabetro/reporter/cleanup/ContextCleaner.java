package com.drabetro.reporter.cleanup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Lets go of a destroyed screen. The input method manager keeps the last views that had the
 * keyboard (mCurRootView, mServedView, mNextServedView) and so the screen they belong to; a search
 * screen, whose field always has the keyboard, would otherwise stay in memory.
 */
public class ContextCleaner {

    private static final String[] HELD_VIEWS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void release(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        for (String name : HELD_VIEWS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object held = field.get(manager);
                if (held instanceof View && ((View) held).getContext() == activity) {
                    field.set(manager, null);
                }
            } catch (ReflectiveOperationException | RuntimeException notThere) {
                // This Android version keeps no such field, or does not let it be changed.
            }
        }
    }
}
