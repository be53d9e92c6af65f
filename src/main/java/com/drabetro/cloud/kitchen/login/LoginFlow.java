/*
 * Finishes a login once an auth token is known. loginWithToken asks the kitchen backend for the
 * account, and a successful response runs through a fixed series of setup steps. These set the map
 * SDK key, save the account with the token, switch and connect the instant-messaging client, point
 * both cloud request singletons at the site API, push the user's profile to the IM cache, and
 * store router paths. It then posts a login-success event and notifies the optional callback.
 */
package com.drabetro.cloud.kitchen.login;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.drabetro.cloud.kitchen.entity.UserInfo;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.ReporterApplication;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.SiteInfo;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.RongConnector;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;

public class LoginFlow {
    private Activity activity;
    /**
     * Optional; when null, the success path skips notification, so it must be set before the
     * response arrives.
     */
    private LoginCallback callback;

    public LoginFlow(Activity activity) {
        this.activity = activity;
    }

    /**
     * Saves the comma-separated router string in preferences and gives its split parts to the
     * application, so "a,b" becomes {"a","b"}. An empty or null string clears the application's
     * paths but leaves the saved preference as it was. Any exception is printed and swallowed.
     */
    private void handleRouter(String router) {
        try {
            // add router
            if (!StringUtils2.isEmpty(router)) {
                PrefsUtils.putValue(activity, "router", router);
                String[] strings = router.split(",");
                ((ReporterApplication) activity.getApplication()).setRouterPaths(strings);
            } else {
                ((ReporterApplication) activity.getApplication()).setRouterPaths((String[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The token is only used once the response arrives, when it is copied onto the account before
     * the account is saved.
     */
    protected void loginWithToken(String token) {
        KitchenRequest.getInstance().requestAccountInfo(AccountEntity.class, new CmsSubscriber<AccountEntity>(activity.getApplicationContext()) {
            @Override
            public void onSuccess(AccountEntity dataEntity) {
                // A null account ends the flow silently: nothing is saved, no event is posted and
                // the callback is not called.
                if (dataEntity == null) {
                    return;
                }
                // init amap
                initMapKeys(dataEntity.getAmap());

                dataEntity.setAuth_token(token);
                AccountUtils.saveAccount(activity, dataEntity);

                // init rong
                RongIMClient.getInstance().switchAppKey(dataEntity.getRongappkey());
                // The app key is switched before connecting, so the connection uses this account's
                // key.
                RongConnector.connect(activity.getApplicationContext());

                // apply cloud config
                applyCloudConfig(dataEntity.getSite_info());

                // init user
                initRongUser(dataEntity.getUser_info());
                // router
                handleRouter(dataEntity.getRouter());

                // login success
                EventBus.getDefault().post(new EBEntity(EBOperator.CMS_LOGIN_SUCCESS));

                if (callback != null) {
                    callback.onAccountLoaded(dataEntity);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure only shows the message; the callback is not called.
                ToastUtils.showToast(activity, msg);
            }
        });
    }

    /**
     * Writes the same URL, app id and secret into the config of both request singletons. The URL
     * gets a trailing slash if it lacks one: "host/api" becomes "host/api/", and "host/api/" stays
     * as it is.
     */
    private void applyCloudConfig(SiteInfo site) {
        String apiUrl = site.getCloud_api_url();
        if (!apiUrl.endsWith("/")) apiUrl += "/";

        CTMediaCloudRequest.getInstance().getCTMediaCloudConfig().setOpenUrl(apiUrl);
        CTMediaCloudRequest.getInstance().getCTMediaCloudConfig()
                .setAppId(site.getCloud_app_id());
        CTMediaCloudRequest.getInstance().getCTMediaCloudConfig()
                .setOpenSecret(site.getCloud_app_secret());

        KitchenRequest.getInstance().getCTMediaCloudConfig().setOpenUrl(apiUrl);
        KitchenRequest.getInstance().getCTMediaCloudConfig()
                .setAppId(site.getCloud_app_id());
        KitchenRequest.getInstance().getCTMediaCloudConfig()
                .setOpenSecret(site.getCloud_app_secret());
    }

    /**
     * Uses the account's Android key for the search service, the 2D map and the location client.
     * When the amap block or its key is null or empty, a fixed key string is used instead.
     */
    private void initMapKeys(AccountEntity.Amap amap) {
        String key = (amap == null || TextUtils.isEmpty(amap.getAndroid_key())) ?
                "YOUR_AMAP_API_KEY" : amap.getAndroid_key();

        ServiceSettings.getInstance().setApiKey(key);
        MapsInitializer.setApiKey(key);
        AMapLocationClient.setApiKey(key);
    }

    /**
     * Builds a friend record from the user, then on a new single-use HandlerThread stores it with
     * the IM user manager and refreshes the IM user-info cache.
     */
    private void initRongUser(final UserInfo user) {
        final Friend friend = new Friend();
        friend.setCustomid(user.getId());
        friend.setAvatar(user.getAvatar());
        friend.setNickname(user.getNickname());
        HandlerThread thread = new HandlerThread("UserInfoInitialize");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(() -> {
            ImUserInfoManager.getInstance().updateFriend(activity, friend);
            String avatar = user.getAvatar();
            // With no avatar URL, a letter avatar is made from the nickname and the user id, so
            // the id must parse as an integer here.
            Uri avatarUri = (!StringUtils2.isEmpty(avatar)) ? Uri.parse(avatar) :
                    Uri.parse(LetterAvatar.createAvatar(user.getNickname(), Integer.parseInt(user.getId())));
            io.rong.imlib.model.UserInfo info = new io.rong.imlib.model.UserInfo(
                    user.getId() + "", user.getNickname(), avatarUri);
            RongIM.getInstance().refreshUserInfoCache(info);
        });
        // The quit is posted after the work, and a looper runs its posts in order, so the thread
        // ends only after the profile update.
        handler.post(thread::quit);
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    interface LoginCallback {
        void onAccountLoaded(AccountEntity dataEntity);
    }
}
