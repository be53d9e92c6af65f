package com.drabetro.reporter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.cytero.librarys.utils.StorageUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.drabetro.cloud.kitchen.ActivityHolder;
import com.drabetro.cloud.kitchen.rtc.model.RtcAppComponent;
import com.drabetro.cloud.kitchen.view.KitchenRefreshFooter;
import com.drabetro.cloud.kitchen.view.KitchenRefreshHeader;
import com.drabetro.ctmediacloud.CTMediaCloudConfig;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.utils.RongConnector;
import com.drabetro.reporter.utils.UploadingDbHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import ynurl.com.testrong.R;

/**
 * The application: holds the app-wide state that screens read (the logged-in user's router paths)
 * and does the set-up that nothing else does.
 */
public class ReporterApplication extends Application {

    public static ReporterApplication instance;
    public static boolean debugMode;

    private String[] routerPaths;
    private HttpProxyCacheServer proxyCacheServer;
    private RtcAppComponent rtcAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The storage root is chosen before KitchenConfig, whose paths are built from it, loads.
        StorageUtils.initDirs(this);

        // Every request goes to the backend that the setting names, signed as this client.
        CTMediaCloudConfig config = new CTMediaCloudConfig();
        config.baseUrl = KitchenConfig.getBackendUrl(this);
        config.clientId = getString(R.string.kitchen_client_id);
        config.secretSign = getString(R.string.kitchen_secret_sign);
        config.isLogEnable = debugMode;
        KitchenRequest.getInstance().init(config);

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        UploadingDbHelper.initDb(this);
        RongConnector.init(this);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new KitchenRefreshHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new KitchenRefreshFooter(context));

        // Dialogs raised from the IM context open on the activity in front.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                ActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static HttpProxyCacheServer getProxyCacheServer(Context context) {
        ReporterApplication app = (ReporterApplication) context.getApplicationContext();
        if (app.proxyCacheServer == null) {
            app.proxyCacheServer = new HttpProxyCacheServer(app);
        }
        return app.proxyCacheServer;
    }

    public RtcAppComponent getRtcAppComponent() {
        if (rtcAppComponent == null) {
            rtcAppComponent = new RtcAppComponent(this);
        }
        return rtcAppComponent;
    }

    /** The video call engine, with the app id that rtc/init returns. */
    public void initRtcClient(String appId) {
        getRtcAppComponent().init(appId);
    }

    /** The permission keys of the logged-in user's role, from the account's router list. */
    public void setRouterPaths(String[] routerPaths) {
        this.routerPaths = routerPaths;
    }

    public String[] getRouterPaths() {
        return routerPaths;
    }
}
