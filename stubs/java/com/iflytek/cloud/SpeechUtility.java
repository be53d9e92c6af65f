// Stands in for iFlytek's speech SDK (com.iflytek.cloud.SpeechUtility; served by no registry): the
// SDK's set-up with the app id. There is no speech service here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    /** params is "appid=..." (and more, comma-separated); the stand-in needs none of it. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) utility = new SpeechUtility();
        return utility;
    }
}
