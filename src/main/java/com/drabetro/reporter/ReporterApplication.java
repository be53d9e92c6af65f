package com.drabetro.reporter;

import android.app.Application;

/**
 * The application: holds the app-wide state that screens read (the logged-in user's router paths)
 * and does the set-up that nothing else does.
 */
public class ReporterApplication extends Application {

    public static ReporterApplication instance;
    public static boolean debugMode;

    private String[] routerPaths;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The permission keys of the logged-in user's role, from the account's router list. */
    public void setRouterPaths(String[] routerPaths) {
        this.routerPaths = routerPaths;
    }

    public String[] getRouterPaths() {
        return routerPaths;
    }
}
