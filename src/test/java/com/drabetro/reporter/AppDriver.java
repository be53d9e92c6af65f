package com.drabetro.reporter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.workbench.LoginActivity;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.activity.SplashActivity;
import com.drabetro.reporter.model.LoginEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import ynurl.com.testrong.R;

/**
 * Drives the app's own screens as a user would, from the launcher activity, against the backend
 * replacement; used by the start command (StartApp) and the start chain tests.
 */
public class AppDriver {

    private final BackendServer server;
    private final File screens;
    private int shot;
    public Activity current;

    public AppDriver(BackendServer server, File screens) {
        this.server = server;
        this.screens = screens;
    }

    /** The launcher activity, its first-run guide, and on to the login screen. */
    public LoginActivity startToLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save();
        // The first-run guide: swipe to its last page, then the welcome button.
        ViewPager guide = current.findViewById(R.id.viewpage);
        await(() -> guide.isShown());
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        current.findViewById(R.id.welcomebtn).performClick();
        return (LoginActivity) follow();
    }

    /** Types the account (leaving the field loads its sites) and the password, then logs in. */
    public void login(LoginActivity login, String account, String password) {
        EditText accountInput = login.findViewById(R.id.logincloud_account);
        accountInput.setText(account);
        accountInput.getOnFocusChangeListener().onFocusChange(accountInput, false);
        idle(1000);
        ((EditText) login.findViewById(R.id.logincloud_password)).setText(password);
        save();
        login.findViewById(R.id.logincloud_login).performClick();
    }

    /** On the verification page: the code the SMS stand-in got for its phone, then confirm. */
    public Activity enterSmsCode() {
        String mobile = ((LoginEntity) current.getIntent().getSerializableExtra("LoginEntity")).getMobile();
        await(() -> server.lastSmsCode(mobile) != null);
        ((TextView) current.findViewById(R.id.code_view)).setText(server.lastSmsCode(mobile));
        save();
        current.findViewById(R.id.sure_view).performClick();
        return follow();
    }

    /** Signs in with the account's SMS code through the login screens and returns the main screen. */
    public DrabeTroActivity signIn(String account, String password) {
        login(startToLogin(), account, password);
        follow();
        return (DrabeTroActivity) enterSmsCode();
    }

    /** Clicks the workbench module with this name, as the user taps it, and brings up its screen. */
    public Activity openModule(String name) {
        View view = find(current.getWindow().getDecorView(), name);
        if (view == null) {
            throw new AssertionError("no module \"" + name + "\" on " + current.getClass().getSimpleName());
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return follow();
    }

    /** The first shown view that is a TextView with this text, or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the screen the current one starts, and brings it up. */
    public Activity follow() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = next()) != null);
        if (started[0] == null) {
            throw new AssertionError("no screen followed " + current.getClass().getSimpleName()
                    + "; last message: " + ShadowToast.getTextOfLatestToast());
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        current = Robolectric.buildActivity(type, started[0]).setup().get();
        idle(1000);
        save();
        return current;
    }

    private Intent next() {
        return shadowOf(current).getNextStartedActivity();
    }

    /**
     * Runs the main looper (and the requests' threads) until the condition holds, at most 30 s. The
     * condition is read between the backend's requests, never while one is half applied.
     */
    public boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            synchronized (server.getStore()) {
                if (condition.getAsBoolean()) {
                    return true;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Saves what the screen shows under the screens folder: a PNG, and the view tree as text. */
    public void save() {
        if (screens == null) {
            return;
        }
        screens.mkdirs();
        String name = String.format("%02d-%s", ++shot, current.getClass().getSimpleName());
        View root = current.getWindow().getDecorView();
        try (PrintWriter out = new PrintWriter(new File(screens, name + ".txt"), "UTF-8")) {
            dump(root, "", out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        try {
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception | LinkageError e) {
            // No native graphics here: the view tree above is what the screen shows.
        }
    }

    private static void dump(View view, String indent, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
            // an id made in code
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
