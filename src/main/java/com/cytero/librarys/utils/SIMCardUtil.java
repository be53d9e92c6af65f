/*
 * The constructor only looks up the TelephonyManager service into a local variable.
 */
package com.cytero.librarys.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardUtil {
    public SIMCardUtil(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    }
}
