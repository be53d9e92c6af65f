/*
 * Registers the app with the WeChat SDK each time this receiver gets a broadcast. It builds a new
 * IWXAPI from the receiving context every time.
 */
package com.drabetro.cloud.kitchen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // No app id is given here, so registerApp supplies it. The false argument turns off
        // signature checking.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
