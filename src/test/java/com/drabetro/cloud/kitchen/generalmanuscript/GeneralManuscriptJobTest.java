/*
 * Drives the general manuscript module end to end in Robolectric: each test signs in, opens the
 * module through AppDriver, acts on the screens and then checks the test server's store tables.
 * The lists load asynchronously, so every step first waits with d.await on the adapter or a view
 * before reading or tapping. The shared helpers have separate jobs: title and indexOf read the
 * manuscript entities behind the list rows, click taps and then runs the main looper, and find
 * walks a view tree depth-first. Robolectric does not pass activity results back by itself, so the
 * test hands each one to the waiting screen. After leaving a child screen, the test sets d.current
 * back so that follow and the text lookups act on the right activity.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.contacts.Steps;
import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.KitchenEditorActivity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity;
import com.drabetro.cloud.kitchen.recordingpen.RecordingPenJobTest;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.view.LoadingDialog;
import com.even.mricheditor.RichEditorCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Table;
import ynurl.com.testrong.R;

/** General manuscripts, from the workbench module through writing, audit and the detail's actions. */
public class GeneralManuscriptJobTest extends JobTest {

    /**
     * Covers the article path in order: an empty title is refused, then the body comes from the
     * rich text editor, the picture from the album and the crop, then the category. The article is
     * sent to audit and passed, with a failed voice upload before a successful retry.
     */
    @Test
    public void writesAnArticleWithAPictureAndPassesItsAudit() throws Exception {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity list = d.openModule("General manuscripts");
        ListView rows = findList(list.findViewById(R.id.general_manuscript_list_view));
        // Waits for at least ten rows before checking the title of the first one, because the
        // adapter fills after the list request returns.
        assertTrue(d.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 10));
        assertEquals("City desk: school meals survey", title(rows, 0));

        // The add button, then "article".
        click(d, list.findViewById(R.id.create_manuscript_text_view));
        click(d, list.findViewById(R.id.one_layout));
        Activity edit = d.follow();
        assertTrue(edit instanceof GeneralManuscriptCreateArticleActivity);

        // An empty title: the app's message, nothing sent.
        Table contents = server.getStore().table("contents");
        // Counting the rows first lets the test show that the empty-title tap stores nothing and
        // that the later submit adds exactly one row (before + 1).
        int before = contents.find(null).size();
        click(d, edit.findViewById(R.id.commit));
        d.idle(300);
        assertEquals(edit.getString(R.string.submit_the_supplementary_title), ShadowToast.getTextOfLatestToast());
        assertEquals(before, contents.find(null).size());

        ((EditText) edit.findViewById(com.zt.player.R.id.title)).setText("Ferry timetable changes");

        // The body, in the rich text editor (its page answers through the MRichEditor bridge).
        click(d, edit.findViewById(R.id.editor));
        Activity editorScreen = d.follow();
        assertTrue(editorScreen instanceof KitchenEditorActivity);
        WebView page = find(editorScreen.getWindow().getDecorView(), WebView.class);
        // Robolectric's WebView runs no page script, so the test takes the registered bridge
        // object and calls the methods that the page would call.
        RichEditorCallback bridge = (RichEditorCallback) shadowOf(page).getJavascriptInterface("MRichEditor");
        // Tapping sure asks the page for its content; the returnContent and returnHtml calls below
        // answer that request, after which the editor screen finishes.
        click(d, editorScreen.findViewById(R.id.sure));
        d.idle(200);
        String html = "<p>The ferry leaves at seven from Monday.</p>";
        bridge.returnContent(html, "The ferry leaves at seven from Monday.");
        d.idle(200);
        bridge.returnHtml(html);
        d.idle(200);
        assertTrue(editorScreen.isFinishing());
        // Hands the editor's result code and intent to the create screen as the answer to the
        // request it started, because Robolectric does not deliver it.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                shadowOf(editorScreen).getResultCode(), shadowOf(editorScreen).getResultIntent());
        d.current = edit;

        // A picture from the device: the album, as the picker returns it, then the crop.
        click(d, edit.findViewById(R.id.three_pic));
        Dialog source = ShadowDialog.getLatestDialog();
        click(d, source.findViewById(R.id.menu_button_one));
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Removing everything up to the last dot leaves the bare class name, so the check holds
        // whatever package the picker sits in.
        assertEquals("PicGalleryActivity", picker.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        File photo = devicePhoto();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Returns the photo path under "selectPhotos" as the picker would; the app responds by
        // starting a crop request, which is read next.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos", picked));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // No crop screen runs, so the test copies the photo to the output URI that the crop
        // request names; the app then finds a file there when the result arrives.
        Uri out = crop.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        java.nio.file.Files.copy(photo.toPath(), new File(out.getPath()).toPath());
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The category.
        click(d, edit.findViewById(R.id.select_category_view));
        // Gives the category request time to load before the dialog's list is read.
        d.idle(1000);
        Dialog categories = ShadowDialog.getLatestDialog();
        ListView categoryList = categories.findViewById(R.id.listView);
        assertTrue(categoryList.getCount() >= 2);
        // Checks the checkbox in the view the adapter builds for position 0, which selects the
        // first category.
        click(d, find(categoryList.getAdapter().getView(0, null, categoryList), android.widget.CheckBox.class));
        click(d, categories.findViewById(R.id.tv_confirm));
        // The dialog closes only when the confirm is accepted; if it stays open, the latest toast
        // in the message shows why.
        assertTrue("category dialog " + ShadowToast.getTextOfLatestToast(), !categories.isShowing());

        // Send it to audit: the picture goes up first, then the manuscript.
        click(d, edit.findViewById(R.id.commit));
        // Waits until the store holds exactly one more row; on a timeout the app's latest toast
        // becomes the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), d.await(() -> contents.find(null).size() == before + 1));
        // The test takes the first row that find returns as the new manuscript.
        JSONObject stored = contents.find(null).get(0);
        assertEquals("Ferry timetable changes", stored.getString("title"));
        // A manuscript sent to audit has state 1, while a saved draft keeps state 0 (see
        // savingAnEditedDraftKeepsItADraft).
        assertEquals(1, stored.getIntValue("state"));
        assertEquals(html, stored.getString("content"));
        // The thumb URL points at the test server, which shows that the picture was uploaded
        // before the manuscript was stored.
        assertTrue(stored.getJSONArray("thumb").getJSONObject(0).getString("url").startsWith(server.getUrl()));
        assertEquals(1, stored.getJSONArray("cate_ids").size());

        // Back on the list, open it and pass it as its auditor.
        d.current = list;
        // Waits for the list to reload with the new manuscript as its first row before opening it.
        assertTrue(d.await(() -> rows.getAdapter().getCount() > 0 && title(rows, 0).equals("Ferry timetable changes")));
        shadowOf(rows).performItemClick(0);
        Activity detail = d.follow();
        assertTrue(detail instanceof GeneralManuscriptDetailActivity);
        View pass = detail.findViewById(R.id.action_button_pass);
        assertTrue(d.await(() -> pass.isShown()));
        click(d, pass);
        Dialog review = ShadowDialog.getLatestDialog();
        // A spoken opinion whose upload fails: the app says so and takes its loading dialog down.
        RecordingPenJobTest.silentMicrophone();
        View record = review.findViewById(R.id.record_layout);
        // A press held for 1500 ms and then released records the spoken opinion; the touch events
        // go straight to the record view.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        d.idle(1500);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        d.idle(800);
        // Makes the next upload-token request fail, so that the first confirm takes the
        // upload-failure path.
        failNext("media/getuploadtoken");
        click(d, review.findViewById(R.id.confirm_view));
        assertTrue(d.await(() -> detail.getString(R.string.text_upload_fail).equals(ShadowToast.getTextOfLatestToast())));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog is the app's loading dialog, and it must already be dismissed after
        // the failure.
        assertTrue(loading instanceof LoadingDialog && !loading.isShowing());
        // The failure was used up by the first confirm, so this second confirm uploads and passes;
        // state 3 is what the pass stores.
        click(d, review.findViewById(R.id.confirm_view));
        assertTrue(d.await(() -> stored.getIntValue("state") == 3));
        // Exactly one notice of type 7 for this content shows that the failed attempt sent none.
        List<JSONObject> notices = server.getStore().table("notices").find(n -> n.getIntValue("ext_id") == stored.getIntValue("id") && n.getIntValue("type") == 7);
        assertEquals(1, notices.size());
    }

    /** A list that failed to load, loaded again from its retry button, shows its rows with no loading view left. */
    @Test
    public void aListRetriedAfterAFailureShowsItsRows() throws Exception {
        // A failed first load shows the error view; tapping its retry must load the rows and hide
        // the loading view.
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        failNext("contents/list");
        Activity list = d.openModule("General manuscripts");
        View loading = list.findViewById(R.id.loading_view);
        View retry = list.findViewById(R.id.btn_error_handle);
        assertTrue(d.await(retry::isShown));
        click(d, retry);
        ListView rows = findList(list.findViewById(R.id.general_manuscript_list_view));
        // title returns "" until an entity row exists, so a non-empty first title means that rows
        // have arrived.
        assertTrue(d.await(() -> !title(rows, 0).isEmpty()));
        d.idle(300);
        assertTrue(!loading.isShown());
    }

    /**
     * Works on stored content 11 ("Hospital wing opens"): it scores the content, opens the link
     * dialog, deletes and restores it, deletes it again and then removes it for good.
     */
    @Test
    public void scoresLinksDeletesRestoresAndCleansFromTheDetail() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity list = d.openModule("General manuscripts");
        ListView rows = findList(list.findViewById(R.id.general_manuscript_list_view));
        assertTrue(d.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        assertTrue(d.await(() -> indexOf(rows, "Hospital wing opens") >= 0));
        shadowOf(rows).performItemClick(indexOf(rows, "Hospital wing opens"));
        Activity detail = d.follow();
        Table contents = server.getStore().table("contents");
        JSONObject stored = contents.get(11);
        View more = detail.findViewById(R.id.action_button_more);
        assertTrue(d.await(more::isShown));

        click(d, more);
        // In the more menu, button three opens the score dialog and button four (below) the link
        // dialog.
        click(d, ShadowDialog.getLatestDialog().findViewById(R.id.menu_button_three));
        Dialog score = ShadowDialog.getLatestDialog();
        assertTrue(score instanceof ManuscriptScoreDialog);
        ((EditText) score.findViewById(R.id.basic_score_edit_view)).setText("80");
        ((EditText) score.findViewById(R.id.additional_score_edit_view)).setText("5");
        click(d, score.findViewById(R.id.save));
        assertTrue(d.await(() -> stored.getJSONObject("score") != null));
        // The basic score is stored as score.base; the additional score of 5 is typed but not
        // checked.
        assertEquals(80, stored.getJSONObject("score").getIntValue("base"));

        click(d, more);
        click(d, ShadowDialog.getLatestDialog().findViewById(R.id.menu_button_four));
        assertTrue(d.await(() -> ShadowDialog.getLatestDialog() instanceof CreateLinkDialog));

        View restore = detail.findViewById(R.id.action_button_restore);
        // Round 0 moves the content to the bin and restores it; round 1 moves it to the bin again
        // and leaves it there for the permanent delete below.
        for (int round = 0; round < 2; round++) {
            click(d, more);
            click(d, ShadowDialog.getLatestDialog().findViewById(R.id.delete_text_view));
            click(d, ShadowDialog.getLatestDialog().findViewById(R.id.sure));
            assertTrue(d.await(() -> contents.inBin(11)));
            assertTrue(d.await(restore::isShown));
            if (round == 0) {
                click(d, restore);
                assertTrue(d.await(() -> !contents.inBin(11) && more.isShown()));
            }
        }
        click(d, detail.findViewById(R.id.action_button_delete));
        click(d, ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        // Once the content is deleted permanently, getEvenBinned finds nothing, and the detail
        // screen closes.
        assertTrue(d.await(() -> contents.getEvenBinned(11) == null && detail.isFinishing()));
    }

    /**
     * Edits stored draft 1 and saves it to draft rather than submitting it.
     */
    @Test
    public void savingAnEditedDraftKeepsItADraft() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity list = d.openModule("General manuscripts");
        ListView rows = findList(list.findViewById(R.id.general_manuscript_list_view));
        assertTrue(d.await(() -> indexOf(rows, "Bridge repairs start on Monday") >= 0));
        shadowOf(rows).performItemClick(indexOf(rows, "Bridge repairs start on Monday"));
        Activity detail = d.follow();
        View editButton = detail.findViewById(R.id.action_button_edit);
        assertTrue(d.await(editButton::isShown));
        click(d, editButton);
        Activity edit = d.follow();
        assertTrue(edit instanceof GeneralManuscriptCreateArticleActivity);
        EditText title = edit.findViewById(com.zt.player.R.id.title);
        assertEquals("Bridge repairs start on Monday", title.getText().toString());
        title.setText("Bridge repairs start on Tuesday");

        // "Save", not submit: the draft keeps its state (is_audit 0).
        click(d, edit.findViewById(R.id.save_to_draft));
        JSONObject stored = server.getStore().table("contents").get(1);
        // Waits for the new title to reach the store; if it never arrives, the app's latest toast
        // is the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), d.await(() -> "Bridge repairs start on Tuesday".equals(stored.getString("title"))));
        assertEquals(0, stored.getIntValue("state"));
        assertTrue(d.await(edit::isFinishing));
    }

    /** A tall screen, so that the organization's rows all show (as in ContactsJobTest). */
    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void filtersByADepartmentAndPicksTheAuditorsFromTheContacts() {
        // Filters the list by the Newsroom department, then adds an audit level whose auditors are
        // picked through the organization.
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity list = d.openModule("General manuscripts");
        ListView rows = findList(list.findViewById(R.id.general_manuscript_list_view));
        assertTrue(d.await(() -> indexOf(rows, "City desk: tram strike update") >= 0));

        // The department filter lists the account's departments (adresslist/department); one picked, the list holds its manuscripts.
        click(d, list.findViewById(R.id.filter_view));
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter instanceof DepartmentFilterDialog);
        RecyclerView departments = filter.findViewById(R.id.recyclerView);
        assertTrue(d.await(() -> departments.getAdapter().getItemCount() > 0));
        // The drop-down's window is not laid out here: its list is, at a phone's size.
        departments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        departments.layout(0, 0, 1080, 1500);
        // Climbs from the matched text to the RecyclerView's direct child, which is the row view
        // that takes the click.
        View row = AppDriver.find(departments, "Newsroom");
        while (row.getParent() != departments) row = (View) row.getParent();
        click(d, row);
        assertTrue(!filter.isShowing());
        // Under the filter, the tram strike item is gone and Hospital wing opens remains, so the
        // list was reloaded for the chosen department.
        assertTrue(d.await(() -> indexOf(rows, "City desk: tram strike update") < 0 && indexOf(rows, "Hospital wing opens") >= 0));
        assertEquals(-1, indexOf(rows, "Bridge repairs start on Monday"));

        // A new level of the audit flow, its auditor picked through the organization.
        click(d, list.findViewById(R.id.create_manuscript_text_view));
        click(d, list.findViewById(R.id.one_layout));
        Activity edit = d.follow();
        // Steps.tap waits for the text and then clicks its nearest clickable ancestor.
        Steps.tap(d, edit.getString(R.string.text_add_audit_level));
        Activity picker = d.follow();
        assertTrue(picker instanceof KitchenSelectAuditorActivity);
        Steps.tap(d, "Newsroom");
        // Confirms the department picked in the organization, and the picker screen closes.
        click(d, picker.findViewById(R.id.create_group_chat));
        assertTrue(picker.isFinishing());
        // The whole department's five: the level shows two of them and "view all", which lists them all.
        d.current = edit;
        // "View all" is a row of a list, so it is tapped through the AdapterView's item click
        // rather than performClick.
        Steps.tapRow(d, edit.getString(R.string.text_view_all));
        Activity all = d.follow();
        assertTrue(all instanceof AllAuditFlowAuditorActivity);
        assertTrue(Steps.shows(d, "Desk Editor") && Steps.shows(d, "Staff Photographer"));
    }

    /** A tap, then the main looper runs (the bound views drop a second tap in the same frame). */
    public static void click(AppDriver d, View view) {
        // The idle of 150 ms runs the main looper, so two clicks in a row do not land in the same
        // frame.
        view.performClick();
        d.idle(150);
    }

    /** The row's title; "" for the list's footer (the adapter counts it) or a row not loaded yet. */
    private static String title(ListView rows, int i) {
        // An index at or past the adapter's count gives null, and any item that is not a
        // manuscript entity, such as the footer, gives "".
        Object item = i < rows.getAdapter().getCount() ? rows.getAdapter().getItem(i) : null;
        return item instanceof ReleaseManuscriptListItemEntity ? String.valueOf(((ReleaseManuscriptListItemEntity) item).getTitle()) : "";
    }

    private static int indexOf(ListView rows, String title) {
        // A list with no adapter yet is treated as empty and gives -1.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (title(rows, i).equals(title)) return i;
        }
        return -1;
    }

    /**
     * Writes a 40 by 30 JPEG into the app's external DCIM folder and returns it as the photo a
     * device would hold.
     */
    static File devicePhoto() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        dir.mkdirs();
        File photo = new File(dir, "ferry.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // If compress wrote no bytes, writes four fixed bytes instead, so the picker and the copy
        // to the crop output get a file that is not empty.
        if (photo.length() == 0) {
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
        }
        return photo;
    }

    /**
     * Returns the first ListView at or under the view, searched depth-first.
     */
    static ListView findList(View view) {
        return find(view, ListView.class);
    }

    /** The first view of this type in the tree. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Searches in pre-order: the view itself first, then each child's subtree in order; it
        // returns null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T w = find(((ViewGroup) view).getChildAt(i), type);
                if (w != null) return w;
            }
        }
        return null;
    }
}
