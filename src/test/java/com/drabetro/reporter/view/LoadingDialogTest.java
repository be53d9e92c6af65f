package com.drabetro.reporter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void oneSpinnerPerScreenAndClosingIsAlwaysSafe() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        LoadingDialog.dismiss(activity);
        LoadingDialog.show(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        // A second request, even through a wrapper of the screen, keeps the same spinner.
        LoadingDialog.showLoading(new ContextWrapper(activity));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(first.isShowing());
        LoadingDialog.dismissDialog(activity);
        assertFalse(first.isShowing());

        controller.pause().stop().destroy();
        LoadingDialog.show(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
