package com.drabetro.reporter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.workbench.LoginActivity;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.fragment.WorkbenchFragment;
import com.drabetro.reporter.model.LoginEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ynurl.com.testrong.R;

/** The start chain, from the launcher activity through the login screens to the workbench. */
public class StartChainTest extends JobTest {

    @Test
    public void signsInWithTheSmsCodeAndReachesTheWorkbench() {
        AppDriver driver = driver();
        DrabeTroActivity main = driver.signIn("editor", "Newsroom#2024");
        Fragment workbench = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_tab_workbench));
        assertTrue(workbench instanceof WorkbenchFragment);
        RecyclerView modules = workbench.getView().findViewById(R.id.workbench_recyclerview);
        assertTrue(driver.await(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() > 0));
    }

    @Test
    public void wrongPasswordAndEmptyAccountStayOnTheLoginScreen() {
        AppDriver driver = driver();
        LoginActivity login = driver.startToLogin();
        driver.login(login, "editor", "wrong");
        driver.idle(1500);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("wrong account or password"));

        driver.login(login, "", "Newsroom#2024");
        driver.idle(500);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast(String.format(login.getString(R.string.null_notice),
                login.getString(R.string.setting_user_name))));
    }

    @Test
    public void aWrongSmsCodeStaysOnTheCodePage() {
        AppDriver driver = driver();
        driver.login(driver.startToLogin(), "reporter", "Reporter#2024");
        Activity page = driver.follow();
        String mobile = ((LoginEntity) page.getIntent().getSerializableExtra("LoginEntity")).getMobile();
        driver.await(() -> server.lastSmsCode(mobile) != null);
        ((TextView) page.findViewById(R.id.code_view)).setText("000000".equals(server.lastSmsCode(mobile)) ? "111111" : "000000");
        page.findViewById(R.id.sure_view).performClick();
        driver.idle(1500);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("wrong verification code"));
    }
}
