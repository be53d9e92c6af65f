// Stands in for com.zt.player.CTUtils (a private video player library that no registry serves):
// screen helpers.
package com.zt.player;

import android.content.Context;

public class CTUtils {

    private CTUtils() {
    }

    /** The status bar's height in pixels: the platform's dimension, or 25dp where it has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return Math.round(25 * context.getResources().getDisplayMetrics().density);
    }
}
