package com.drabetro.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.drabetro.cloud.kitchen.workbench.LoginActivity;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.fragment.WorkbenchFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import ynurl.com.testrong.R;

/** The start chain, from the launcher activity through the login screens to the workbench. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer(0);
        server.start();
        System.setProperty(KitchenConfig.BACKEND_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void signsInWithTheSmsCodeAndReachesTheWorkbench() {
        AppDriver driver = new AppDriver(server, null);
        driver.login(driver.startToLogin(), "editor", "Newsroom#2024");
        driver.follow();
        DrabeTroActivity main = (DrabeTroActivity) driver.enterSmsCode();
        Fragment workbench = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_tab_workbench));
        assertTrue(workbench instanceof WorkbenchFragment);
        RecyclerView modules = workbench.getView().findViewById(R.id.workbench_recyclerview);
        assertTrue(driver.await(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() > 0));
    }

    @Test
    public void wrongPasswordAndEmptyAccountStayOnTheLoginScreen() {
        AppDriver driver = new AppDriver(server, null);
        LoginActivity login = driver.startToLogin();
        driver.login(login, "editor", "wrong");
        driver.idle(1500);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());

        driver.login(login, "", "Newsroom#2024");
        driver.idle(500);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(String.format(login.getString(R.string.null_notice), login.getString(R.string.setting_user_name)),
                ShadowToast.getTextOfLatestToast());
    }
}
