/*
 * Walks the real start chain, from the launcher through login and the SMS code page, against
 * JobTest's backend using a new AppDriver for each test. Success cases check what the reached
 * screen holds and what the app saved. Failure cases idle long enough for replies to return, then
 * check that no activity was started and that the expected toast was shown. The last test checks
 * that a site picked in the dialog survives the reload triggered by leaving the account field, and
 * that it ends up in the saved account.
 */
package com.drabetro.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.workbench.LoginActivity;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.fragment.WorkbenchFragment;
import com.drabetro.reporter.model.LoginEntity;
import com.drabetro.reporter.utils.AccountUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ynurl.com.testrong.R;

/** The start chain, from the launcher activity through the login screens to the workbench. */
public class StartChainTest extends JobTest {

    @Test
    public void signsInWithTheSmsCodeAndReachesTheWorkbench() {
        AppDriver driver = driver();
        DrabeTroActivity main = driver.signIn("editor", "Newsroom#2024");
        // The main screen tags each tab's fragment with the tab's resource id as a string.
        Fragment workbench = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_tab_workbench));
        assertTrue(workbench instanceof WorkbenchFragment);
        RecyclerView modules = workbench.getView().findViewById(R.id.workbench_recyclerview);
        // The module list fills only after its request returns, so it is awaited for up to 30 s.
        assertTrue(driver.await(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() > 0));
        // The password itself is not kept on the device.
        assertEquals("", com.cytero.librarys.utils.PrefsUtils.getString(main, "cloudPassword"));
    }

    @Test
    public void wrongPasswordAndEmptyAccountStayOnTheLoginScreen() {
        AppDriver driver = driver();
        LoginActivity login = driver.startToLogin();
        driver.login(login, "editor", "wrong");
        driver.idle(1500);
        // A null next-started activity means the login screen started no other screen; the 1.5 s
        // idle leaves time for the backend's reply.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("wrong account or password"));

        driver.login(login, "", "Newsroom#2024");
        driver.idle(500);
        assertNull(shadowOf(login).getNextStartedActivity());
        // The expected toast is null_notice formatted with the user-name label.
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

    @Test
    public void theSitePickedOnTheLoginScreenStaysWhenTheAccountFieldIsLeftAgain() {
        AppDriver driver = driver();
        LoginActivity login = driver.startToLogin();
        TextView account = login.findViewById(R.id.logincloud_account);
        account.setText("editor");
        account.getOnFocusChangeListener().onFocusChange(account, false);
        TextView site = login.findViewById(R.id.logincloud_site);
        // Leaving the account field loads its sites, and "City Newsroom" is shown as the selected
        // one.
        assertTrue(driver.await(() -> "City Newsroom".contentEquals(site.getText())));
        login.findViewById(R.id.site_management_layout).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(driver.await(() -> AppDriver.find(dialog, "County Station") != null));
        View row = AppDriver.find(dialog, "County Station");
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> sites = (AdapterView<?>) row.getParent();
        sites.performItemClick(row, sites.getPositionForView(row), 0);
        // Logging in leaves the account field again, which reloads the account's sites.
        driver.login(login, "editor", "Newsroom#2024");
        // Checked after login has left the account field again and the sites were reloaded.
        assertEquals("County Station", site.getText().toString());
        driver.follow();
        // The account saved after the code page carries realsiteid 2, the picked site's.
        assertEquals("2", AccountUtils.getAccount(driver.enterSmsCode()).getRealsiteid());
    }
}
