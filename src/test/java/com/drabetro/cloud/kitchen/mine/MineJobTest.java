/*
 * Robolectric job tests drive the Mine tab through an AppDriver signed in against the test server,
 * then check both the screens and the server's Store tables. Most tests start from driver() and
 * signIn, then open Mine with the mine helper. They reach each screen started by a click with
 * d.follow() and poll for asynchronous results with d.await. They cover profile edits, settings
 * kept in preferences, the site switch, clearing the cache, logout, and the sign-outs caused by a
 * second IM connection or by dropped tokens. They also cover token refresh and the 405 and 406
 * permission answers, read against seeded rows such as users row 1 and tasks row 6.
 */
package com.drabetro.cloud.kitchen.mine;

import static com.drabetro.cloud.kitchen.contacts.Steps.inDialog;
import static com.drabetro.cloud.kitchen.contacts.Steps.shows;
import static com.drabetro.cloud.kitchen.contacts.Steps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.cytero.librarys.utils.MediaUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.XmlUtils;
import com.drabetro.cloud.kitchen.workbench.LoginActivity;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.activity.SiteNameListActivity;
import com.drabetro.reporter.utils.AccountUtils;
import com.yalantis.ucrop.UCrop;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import backend.Store;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ynurl.com.testrong.R;

/** The Mine tab, its profile and settings, the site switch, logout and being signed out. */
@Config(qualifiers = "w360dp-h1400dp")
public class MineJobTest extends JobTest {

    /** Signs in and opens the Mine tab; answers its view. */
    static View mine(AppDriver d, DrabeTroActivity main) {
        // The click switches the main screen to Mine, and the 500 ms idle lets the fragment be
        // attached before it is looked up.
        main.findViewById(R.id.main_tab_mine).performClick();
        d.idle(500);
        // The fragment is found by a tag made from the tab's view id as a string, so this depends
        // on the main screen adding Mine under that tag; a missing fragment makes getView() throw
        // here.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_tab_mine)).getView();
    }

    @Test
    public void changesTheNicknameAndSeesItOnMine() {
        AppDriver d = driver();
        // The seeded editor account; later tests read its server row as users row 1.
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        View mine = mine(d, main);
        // These checks confirm that the profile header shows the seeded name, title and site
        // before anything is edited.
        assertTrue(shows(d, "Chief Editor"));
        assertTrue(shows(d, "Editor-in-chief"));
        assertTrue(shows(d, "Newsroom"));
        mine.findViewById(R.id.user_image).performClick();
        // d.follow() turns the activity each click started into the current screen: first the user
        // info screen, then the nickname editor.
        d.follow().findViewById(R.id.setting_user_name_layout).performClick();
        Activity edit = d.follow();
        EditText nickname = edit.findViewById(R.id.edit_nickname);
        // An empty nickname is the app's own check: its message, nothing sent.
        nickname.setText("");
        edit.findViewById(R.id.logincloud_login).performClick();
        // The expected toast is the null_notice format filled with the setting_user_name label, so
        // the check holds in any locale.
        assertEquals(String.format(edit.getString(R.string.null_notice), edit.getString(R.string.setting_user_name)),
                ShadowToast.getTextOfLatestToast());
        nickname.setText("Night Editor");
        edit.findViewById(R.id.logincloud_login).performClick();
        // The await polls this row object, so it passes once the server's write shows up in the
        // row it holds.
        JSONObject user = server.getStore().table("users").get(1);
        assertTrue(d.await(() -> "Night Editor".equals(user.getString("nickname"))));
        assertTrue(d.await(edit::isFinishing));
        // Back on the main screen, Mine shows the new name.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // d.current is set back to main so that shows() searches the main screen and not the
        // finished edit screen.
        d.current = main;
        assertTrue(shows(d, "Night Editor"));
        d.save();
    }

    @Test
    public void setsTheBirthdayThroughTheDatePicker() {
        AppDriver d = driver();
        mine(d, d.signIn("editor", "Newsroom#2024")).findViewById(R.id.user_image).performClick();
        Activity info = d.follow();
        info.findViewById(R.id.setting_user_birthday_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.alertdialog_datepicker)).updateDate(1990, 2, 7);
        picker.findViewById(R.id.alertdialog_datepicker_certain).performClick();
        TextView birthday = info.findViewById(R.id.setting_user_birthday_tv);
        assertTrue(d.await(() -> "1990-03-07".contentEquals(birthday.getText())));
        JSONObject saved = server.getStore().table("users").get(1).getJSONObject("birthday");
        // The server keeps the birthday as separate year, month and day fields without padding, so
        // joined they read 1990-3-7, while the screen pads to 1990-03-07.
        assertEquals("1990-3-7", saved.getString("year") + "-" + saved.getString("month") + "-" + saved.getString("day"));
    }

    /**
     * The avatar from the album: the pick, the square crop (uCrop), the upload (upload/image), then
     * personal/edit stores its URL and Mine shows it.
     */
    @Test
    public void anAlbumPictureIsCroppedAndUploadedAsTheAvatar() throws IOException {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        View mine = mine(d, main);
        mine.findViewById(R.id.user_image).performClick();
        Activity info = d.follow();
        info.findViewById(R.id.setting_user_image_layout).performClick();
        // Choosing the gallery entry in the source dialog makes the info screen start an album
        // pick, which the test answers itself.
        inDialog(d, null, info.getString(R.string.open_gallery));
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(info.getCacheDir(), "portrait.jpg");
        // Three bytes are enough because the test only needs a file at that URI and never checks
        // its contents.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Returning RESULT_OK with the file URI makes the info screen start the crop screen next.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // uCrop writes the square picture where it was told to.
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The cache sub-folder for the crop output may not exist yet, so it is created before the
        // write.
        new File(cropped.getPath()).getParentFile().mkdirs();
        Files.write(new File(cropped.getPath()).toPath(), new byte[]{4, 5, 6});
        // This result has the same shape as a finished UCropActivity; it sets off the upload and
        // the profile edit that the toast below confirms.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertTrue(d.await(() -> info.getString(R.string.change_success).equals(ShadowToast.getTextOfLatestToast())));
        String avatar = server.getStore().table("users").get(1).getString("avatar");
        // The stored avatar must be a file URL on this server; the actual value is the assertion
        // message, so a failure shows it.
        assertTrue(avatar, avatar.startsWith(server.getUrl() + "upload/file?id="));
        // Back on the main screen, Mine loads the new avatar.
        info.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        ImageView shown = mine.findViewById(R.id.user_image);
        // ImageLoader reports the URI it is loading into the view; String.valueOf turns a missing
        // URI into "null", which cannot match, and startsWith accepts a loaded URI that carries
        // text after the stored URL.
        assertTrue(d.await(() -> String.valueOf(ImageLoader.getInstance().getLoadingUriForView(shown)).startsWith(avatar)));
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() {
        AppDriver d = driver();
        mine(d, d.signIn("editor", "Newsroom#2024")).findViewById(R.id.user_image).performClick();
        d.follow().findViewById(R.id.setting_user_changepassword_layout).performClick();
        Activity reset = d.follow();
        ((EditText) reset.findViewById(R.id.origin_password_text_view)).setText("Wrong#2024");
        ((EditText) reset.findViewById(R.id.first_password_text_view)).setText("Newsroom#2025");
        ((EditText) reset.findViewById(R.id.second_password_text_view)).setText("Newsroom#2025");
        reset.findViewById(R.id.sure_view).performClick();
        // The old password does not match, so the server rejects the change and the screen shows
        // original_password_verification_failed.
        assertTrue(d.await(() -> reset.getString(R.string.original_password_verification_failed).equals(ShadowToast.getTextOfLatestToast())));
        // The stored password is still the one used to sign in.
        assertEquals("Newsroom#2024", server.getStore().table("users").get(1).getString("password"));
    }

    @Test
    public void switchesToTheOtherSite() {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        main.findViewById(R.id.main_tab_contacts).performClick();
        // Before the switch, the contacts come from the first site.
        assertTrue(shows(d, "City Newsroom"));
        mine(d, main).findViewById(R.id.setting_layout).performClick();
        Activity settings = d.follow();
        settings.findViewById(R.id.setting_rl_site).performClick();
        // The site list intent is captured rather than followed, then built by hand so that the
        // test owns its lifecycle and can take it down below.
        Intent list = shadowOf(settings).getNextStartedActivity();
        ActivityController<SiteNameListActivity> sites = Robolectric.buildActivity(SiteNameListActivity.class, list).setup();
        // d.current points at the site list so that tapRow searches its rows.
        d.current = sites.get();
        d.save();
        tapRow(d, "County Station");
        // Tapping County Station sets the account's real site id to "2".
        assertEquals("2", AccountUtils.getAccount(main).getRealsiteid());
        sites.get().findViewById(R.id.back_text).performClick();
        // Taking the site list through pause, stop and destroy hands the screen back to main.
        sites.pause().stop().destroy();
        // The main screen now works on the other site: its contacts are that site's.
        d.current = main;
        main.findViewById(R.id.main_tab_contacts).performClick();
        assertTrue(shows(d, "County Station"));
        // AppDriver.find answers null when no view shows the text, so the first site's contacts
        // are gone.
        assertNull(AppDriver.find(main.getWindow().getDecorView(), "City Newsroom"));
        d.save();
    }

    @Test
    public void theSettingsKeepTheSaveAndUploadChoices() {
        AppDriver d = driver();
        mine(d, d.signIn("editor", "Newsroom#2024")).findViewById(R.id.setting_layout).performClick();
        Activity settings = d.follow();
        settings.findViewById(R.id.auto_save_layout).performClick();
        // The save dialog's not_save entry and, below, the upload dialog's auto_upload_on entry
        // are the two choices checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.not_save).performClick();
        settings.findViewById(R.id.auto_update_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.auto_upload_on).performClick();
        // Both choices are stored as the label strings shown on screen, so the stored values and
        // the shown text are compared with the same resources.
        XmlUtils prefs = XmlUtils.getInstance(settings);
        assertEquals(settings.getString(R.string.not_saved), prefs.getString("autosave_info", ""));
        assertEquals(settings.getString(R.string.automatic_uploading), prefs.getString("autoupdate_info", ""));
        assertTrue(shows(d, settings.getString(R.string.not_saved)));
        assertTrue(shows(d, settings.getString(R.string.automatic_uploading)));
    }

    @Test
    public void theNoticeSettingsKeepTheAlertChoices() {
        AppDriver d = driver();
        mine(d, d.signIn("editor", "Newsroom#2024")).findViewById(R.id.notify_layout).performClick();
        Activity notices = d.follow();
        // Toggling the task switch writes false; getBooleanWithDefault answers true for an
        // unwritten key, so the audit key staying true shows that only the tapped key changed.
        notices.findViewById(R.id.sw_new_msg_task).performClick();
        assertFalse(PrefsUtils.getBooleanWithDefault(notices, "new_msg_task", true));
        assertTrue(PrefsUtils.getBooleanWithDefault(notices, "new_msg_audit", true));
    }

    @Test
    public void clearingTheCacheEmptiesWhatItCounted() throws IOException {
        // External storage is marked as mounted so that the storage path holding the cached file
        // can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(MediaUtils.getExternalStoragePath(), "cached.bin");
        cached.getParentFile().mkdirs();
        // The file holds 2 * 1024 * 1024 = 2,097,152 bytes, which Mine is expected to show as
        // 2.0M; it is written before sign-in so that the first count includes it.
        Files.write(cached.toPath(), new byte[2 * 1024 * 1024]);
        AppDriver d = driver();
        mine(d, d.signIn("editor", "Newsroom#2024"));
        assertTrue(shows(d, "2.0M"));
        d.current.findViewById(R.id.clear_cache_layout).performClick();
        // After the clear, the count drops to 0.0M and the file is gone from disk.
        assertTrue(shows(d, "0.0M"));
        assertFalse(cached.exists());
    }

    @Test
    public void logsOutToTheLoginScreen() {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        mine(d, main).findViewById(R.id.exit_login).performClick();
        // Confirming the logout dialog with OK starts the login screen.
        inDialog(d, null, "OK");
        assertTrue(d.follow() instanceof LoginActivity);
        // Logout removes the stored account and ends the IM connection.
        assertNull(AccountUtils.getAccount(main));
        assertTrue(RongIM.getInstance().getCurrentConnectionStatus()
                != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    @Test
    public void aSecondSignInOfTheSameAccountSendsTheFirstToTheLoginScreen() throws IOException {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        // The same account connects to IM on another device.
        Request connect = new Request.Builder().url(server.getUrl() + "im/connect")
                .post(new FormBody.Builder().add("imtoken", "im-token-1").build()).build();
        try (Response response = new OkHttpClient().newCall(connect).execute()) {
            assertEquals(200, response.code());
        }
        // The one-slot array lets the polling lambda keep the intent it finds.
        Intent[] next = new Intent[1];
        // The polling reads the application's started-activity queue, where the login screen's
        // intent is looked for.
        assertTrue(d.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The signed-out user sees account_exception, and the stored account is cleared.
        assertTrue(d.await(() -> main.getString(R.string.account_exception).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AccountUtils.getAccount(main));
    }

    @Test
    public void aRefreshedTokenIsKeptWithTheAccount() {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        String old = AccountUtils.getAccount(main).getAuth_token();
        // Backdating issued_at by SESSION_REFRESH_MS + 1 puts the session 1 ms past the refresh
        // limit, so the next request, made by opening Contacts, comes back with a new token.
        server.getStore().token(old, "session").put("issued_at", System.currentTimeMillis() - Store.SESSION_REFRESH_MS - 1);
        main.findViewById(R.id.main_tab_contacts).performClick();
        assertTrue(d.await(() -> !old.equals(AccountUtils.getAccount(main).getAuth_token())));
        // The refreshed token still belongs to user id 1.
        assertEquals(1, server.getStore().userByToken(AccountUtils.getAccount(main).getAuth_token()).getIntValue("id"));
    }

    @Test
    public void anExpiredSessionShowsTheSignInAgainMessage() {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        // Dropping user 1's tokens makes the next request fail as an expired session, which shows
        // login_again.
        server.getStore().dropTokens(1);
        main.findViewById(R.id.main_tab_contacts).performClick();
        assertTrue(d.await(() -> main.getString(R.string.login_again).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A part the user may not enter (406) and an action the user may not take (405) show their messages. */
    @Test
    public void theNoPermissionAnswersShowTheirMessages() {
        AppDriver d = driver();
        // The reporter account lacks both rights checked below.
        DrabeTroActivity main = d.signIn("reporter", "Reporter#2024");
        String[] failure = new String[1];
        // The live list answer is a 406; it shows no_jurisdiction_enter and hands onFailure an
        // empty message.
        KitchenRequest.getInstance().requestLiveList(1, 20, String.class, failureInto(main, failure));
        assertTrue(d.await(() -> main.getString(R.string.no_jurisdiction_enter).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", failure[0]);
        // Storing task 6 answers 405 with text_sorry_no_permission, and the task's state stays 2.
        KitchenRequest.getInstance().setStoreTaskRequest(6, String.class, failureInto(main, failure));
        assertTrue(d.await(() -> main.getString(R.string.text_sorry_no_permission).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, server.getStore().table("tasks").get(6).getIntValue("state"));
    }

    /** A subscriber that keeps the failure message it is given. */
    private static CmsSubscriber<String> failureInto(Activity activity, String[] failure) {
        // This subclass shows no toast itself, so the toasts checked above come from elsewhere in
        // the request path.
        return new CmsSubscriber<String>(activity) {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(String message) {
                // The message goes into slot 0 so that the caller can read it after the callback.
                failure[0] = message;
            }
        };
    }
}
