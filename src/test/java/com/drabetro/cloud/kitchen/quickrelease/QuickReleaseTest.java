package com.drabetro.cloud.kitchen.quickrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.KitchenEditorActivity;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.cloud.kitchen.manurepository.ManuscriptJobsTest;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/** Quick release of an article with a picture, through the app's screens. */
public class QuickReleaseTest extends JobTest {

    /** The editor screen hands the article's HTML back, as KitchenEditorActivity does. */
    public static void writeArticle(AppDriver driver, Activity screen, String html) {
        screen.findViewById(R.id.editor_layout).performClick();
        driver.idle(100);
        Intent editor = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(KitchenEditorActivity.class.getName(), editor.getComponent().getClassName());
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("htmlContent", html));
        driver.idle(300);
    }

    /** Picks a picture from the album (the picker and the crop screen hand back their results). */
    public static void pickPicture(AppDriver driver, Activity screen) throws Exception {
        screen.findViewById(R.id.three_pic).performClick();
        driver.idle(100);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.menu_button_one).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos", picked));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(photo.toPath(), new File(output.getPath()).toPath());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        driver.idle(300);
    }

    /** Opens the column list (category/categories) and confirms the column with this name. */
    public static void pickColumn(AppDriver driver, Activity screen, String name) {
        screen.findViewById(R.id.select_category_view).performClick();
        assertTrue(driver.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name) != null));
        Dialog columns = ShadowDialog.getLatestDialog();
        View row = AppDriver.find(columns.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.check) == null) row = (View) row.getParent();
        row.findViewById(R.id.check).performClick();
        driver.idle(100);
        columns.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void quickReleasesAnArticleWithAPicture() throws Exception {
        AppDriver driver = driver();
        driver.signIn("editor", "Newsroom#2024");
        Activity screen = driver.openModule("Quick release");
        ((EditText) screen.findViewById(R.id.title)).setText("Tram line opens");
        writeArticle(driver, screen, "<p>The first tram ran today.</p>");
        pickPicture(driver, screen);
        pickColumn(driver, screen, "City");
        driver.idle(100);
        screen.findViewById(R.id.commit).performClick();
        assertTrue(driver.await(screen::isFinishing) || driver.await(screen::isFinishing));

        List<JSONObject> saved = server.getStore().table("cloud_contents").find(c -> "Tram line opens".equals(c.getString("title")));
        assertEquals(1, saved.size());
        JSONObject article = saved.get(0);
        assertEquals(3, article.getIntValue("status"));
        assertEquals("3", article.getString("category"));
        assertEquals("<p>The first tram ran today.</p>", article.getString("content"));
        try (InputStream in = new URL(article.getString("thumb")).openStream()) {
            assertEquals(8, in.readAllBytes().length);
        }
    }

    @Test
    public void theColumnListOpensEveryLevel() {
        AppDriver driver = driver();
        driver.signIn("editor", "Newsroom#2024");
        Activity screen = driver.openModule("Quick release");
        // "Traffic" sits under "City": the list shows it without a tap on its parent.
        pickColumn(driver, screen, "Traffic");
        driver.idle(100);
        assertTrue(AppDriver.find(screen.getWindow().getDecorView(), "Traffic") != null);
    }

    @Test
    public void anEmptyTitleShowsTheMessageAndSendsNothing() {
        AppDriver driver = driver();
        driver.signIn("editor", "Newsroom#2024");
        Activity screen = driver.openModule("Quick release");
        writeArticle(driver, screen, "<p>No title yet.</p>");
        int before = server.getStore().table("cloud_contents").find(null).size();
        screen.findViewById(R.id.commit).performClick();
        driver.idle(1000);
        assertEquals(screen.getString(R.string.submit_the_supplementary_title), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.getStore().table("cloud_contents").find(null).size());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aSavedDraftComesBackFromTheLibrary() {
        AppDriver driver = driver();
        // The reporter: quick release and the library that reopens its drafts.
        DrabeTroActivity main = driver.signIn("reporter", "Reporter#2024");
        Activity screen = driver.openModule("Quick release");
        ((EditText) screen.findViewById(R.id.title)).setText("Draft about the zoo");
        writeArticle(driver, screen, "<p>Half written.</p>");
        screen.findViewById(R.id.save_to_draft).performClick();
        assertTrue(driver.await(screen::isFinishing));

        driver.current = main;
        Activity library = driver.openModule("Manuscript library");
        ManuscriptJobsTest.pickState(driver, library, 3);
        Activity draft = ManuscriptJobsTest.open(driver, library, "Draft about the zoo");
        assertTrue(draft instanceof QuickReleaseActivity);
        assertEquals("Draft about the zoo", ((EditText) draft.findViewById(R.id.title)).getText().toString());
    }
}
