package app.activity.lifecycle.tracker;

import android.app.Activity;
import android.content.Context;

import com.cytero.librarys.utils.ActivityStack;

/**
 * Receives the lifecycle of every screen built on the app's base activities and keeps the
 * ActivityStack in step with it: created and resumed screens go on top, destroyed ones come off.
 */
public class ActivityTracker {

    private static ActivityTracker instance;

    private ActivityTracker() {
    }

    /** One tracker for the process; the context only identifies the caller. */
    public static synchronized ActivityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void onActivityCreated(Activity activity) {
        ActivityStack.getInstance().push(activity);
    }

    public void onActivityResumed(Activity activity) {
        ActivityStack.getInstance().push(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().remove(activity);
    }
}
