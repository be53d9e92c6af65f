package com.drabetro.cloud.kitchen.contacts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.AdapterView;

import com.drabetro.reporter.AppDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Driver steps the contacts, IM and mine tests share (AppDriver's own steps stay as they are). */
public final class Steps {

    /** The screens open() brought up, destroyed by closeScreens() after a test. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private Steps() {
    }

    /**
     * Destroys the screens open() brought up (the chats): the IM kit's singleton outlives a test,
     * and a chat left open would go on reading the next test's messages.
     */
    public static void closeScreens() {
        for (ActivityController<? extends Activity> screen : OPENED) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the test
            }
        }
        OPENED.clear();
    }

    /** Taps the first shown text on the current screen, waiting for it to appear. */
    public static void tap(AppDriver d, String text) {
        View root = d.current.getWindow().getDecorView();
        assertTrue("no \"" + text + "\" on " + d.current.getClass().getSimpleName(),
                d.await(() -> AppDriver.find(root, text) != null));
        View view = AppDriver.find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        d.idle(300);
    }

    /** Taps the row of a list (an AdapterView) that shows this text, as the list reports a tap. */
    public static void tapRow(AppDriver d, String text) {
        View root = d.current.getWindow().getDecorView();
        assertTrue("no \"" + text + "\" on " + d.current.getClass().getSimpleName(),
                d.await(() -> AppDriver.find(root, text) != null));
        View row = AppDriver.find(root, text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        d.idle(300);
    }

    /** Taps the view with this id inside the row (or other group) that shows this text. */
    public static void tapIn(AppDriver d, String text, int id) {
        assertTrue("no \"" + text + "\"", shows(d, text));
        View view = AppDriver.find(d.current.getWindow().getDecorView(), text);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        view.findViewById(id).performClick();
        d.idle(300);
    }

    /** In the dialog shown last: types into its edit field (when text is given), then taps the button labelled so. */
    public static void inDialog(AppDriver d, String text, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        if (text != null) findEdit(root).setText(text);
        View view = AppDriver.find(root, button);
        assertTrue("no \"" + button + "\" in the dialog", view != null);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        d.idle(300);
    }

    /** The first edit field in this view tree, or null. */
    public static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Waits until the current screen shows this text. */
    public static boolean shows(AppDriver d, String text) {
        return d.await(() -> AppDriver.find(d.current.getWindow().getDecorView(), text) != null);
    }

    /**
     * Like AppDriver.follow, also for an implicit intent (the IM kit's rong:// chat intent), which
     * the manifest's intent filters resolve.
     */
    public static Activity open(AppDriver d) {
        Intent[] next = new Intent[1];
        assertTrue("no screen followed " + d.current.getClass().getSimpleName(),
                d.await(() -> (next[0] = shadowOf(d.current).getNextStartedActivity()) != null));
        Intent intent = next[0];
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            assertTrue("nothing handles " + intent, info != null);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            OPENED.add(screen);
            d.current = screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        d.idle(1000);
        d.save();
        return d.current;
    }
}
