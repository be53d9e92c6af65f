/*
 * Drives the material library's screens end to end through an AppDriver, and checks the results
 * against the fake server's "media" table that the tests read directly. Each test signs in, opens
 * the module and waits for a known row before it acts through helpers (clickRow, longPress, click,
 * scrollTo); each helper idles the driver afterwards so the screen can catch up. waitLong retries
 * slow conditions, and stored looks up the row the server saved for a file name. Uploads need a
 * picture listed by a stubbed media store (photoInGallery) and the upload service run by hand
 * (runStartedService); the stop method destroys each run service after every test.
 */
package com.drabetro.cloud.kitchen.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.cloud.kitchen.nickupload.NickUploadService;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ynurl.com.testrong.R;

/** The material library and its upload manager, through the app's screens. */
public class MaterialJobTest extends JobTest {

    /** The material library: into a folder, upload a picture from the gallery, see it listed. */
    @Test
    public void uploadPictureIntoFolderAndFindItInLibrary() throws Exception {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity library = d.openModule("Material library");
        // A root-level row appearing shows the library's first page has loaded; clicking before
        // then would find no row.
        assertTrue(waitLong(d, () -> AppDriver.find(library.getWindow().getDecorView(), "Street voices.wav") != null));
        // The parent_id of 1 checked below is this folder's id in the server's data; the move test
        // also relies on it.
        clickRow(d, library, "Council");
        assertTrue(waitLong(d, () -> AppDriver.find(library.getWindow().getDecorView(), "Budget board.png") != null));

        // The stubbed media store is registered before the gallery opens, so the gallery's query
        // lists this file.
        File photo = photoInGallery("harbour.png");
        Activity manager = uploadFromGallery(d, library);
        assertEquals(MaterialUploadManagerActivity.class, manager.getClass());

        // The upload runs through the started service and several requests, so the row appears
        // only after a wait.
        assertTrue(waitLong(d, () -> stored("harbour.png") != null));
        JSONObject row = stored("harbour.png");
        // Folders are stored with file_type 0 (see the folder test), and this picture arrives as
        // 1; a matching file_size shows the whole local file was sent.
        assertEquals(1, row.getIntValue("parent_id"));
        assertEquals(1, row.getIntValue("file_type"));
        assertEquals(photo.length(), row.getLongValue("file_size"));
        assertTrue(waitLong(d, () -> AppDriver.find(manager.getWindow().getDecorView(), "harbour.png") != null));
        d.save();
        // The library shows the new file only after it refreshes, so this is polled as well.
        assertTrue(waitLong(d, () -> AppDriver.find(library.getWindow().getDecorView(), "harbour.png") != null));
    }

    /** A file's properties: its detail, the recognition run on its own data, an empty name kept back, its tags and the content check they feed. */
    @Test
    public void propertiesShowDetailAndRecognition() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity library = d.openModule("Material library");
        assertTrue(waitLong(d, () -> AppDriver.find(library.getWindow().getDecorView(), "Street voices.wav") != null));
        clickRow(d, library, "Street voices.wav");
        Activity properties = d.follow();
        // The properties screen shows the name without its extension.
        assertTrue(waitLong(d, () -> AppDriver.find(properties.getWindow().getDecorView(), "Street voices") != null));
        // Never recognised: the button offers recognition.
        d.idle(1500);
        assertTrue(properties.findViewById(R.id.ai_content_recognition_view).isEnabled());
        click(d, properties.findViewById(R.id.ai_content_recognition_view));
        // Row 6 is this file (the share test also uses source_id 6 for it); starting recognition
        // writes ai_ops onto it.
        assertTrue(waitLong(d, () -> server.getStore().table("media").get(6).containsKey("ai_ops")));
        // While recognition runs, the screen shows the recognizing label in place of the button's
        // offer.
        assertTrue(waitLong(d, () -> AppDriver.find(properties.getWindow().getDecorView(), properties.getString(R.string.recognizing)) != null));
        // The keywords come from the server's recognition of this file's own data; the second one
        // stored is "voices".
        assertEquals("voices", server.getStore().table("media").get(6).getJSONArray("keyswords").getString(1));

        EditText name = properties.findViewById(R.id.material_name_edit_view);
        // The first tap opens the name for editing and the second tap commits it.
        click(d, properties.findViewById(R.id.material_name_edit));
        name.setText("");
        click(d, properties.findViewById(R.id.material_name_edit));
        // Committing an empty name puts the old name back in the field, and no rename reaches the
        // server, as the next line checks.
        assertEquals("Street voices", name.getText().toString());
        assertEquals("Street voices.wav", server.getStore().table("media").get(6).getString("file_name"));

        // The label editor toggles the same way: the first tap opens it and the second tap saves
        // the typed label.
        click(d, properties.findViewById(R.id.custom_label_edit_view));
        ((EditText) properties.findViewById(R.id.material_label_edit_view)).setText("advert");
        click(d, properties.findViewById(R.id.custom_label_edit_view));
        // String.valueOf compares the stored tags in their serialized form, so exactly one tag,
        // "advert", must be saved.
        assertTrue(waitLong(d, () -> "[\"advert\"]".equals(String.valueOf(server.getStore().table("media").get(6).get("tags")))));
        assertNotNull(AppDriver.find(properties.findViewById(R.id.custom_label_content_view), "advert"));
        // The properties screen is closed and the driver is pointed back at the library, so the
        // next follow picks up the screen the library starts. Reopening the file shows what was
        // loaded again from the server.
        properties.finish();
        d.current = library;
        clickRow(d, library, "Street voices.wav");
        Activity again = d.follow();
        View sensitive = again.findViewById(R.id.sensitive_information_layout);
        // The sensitive-information section lists the tag, which is the content check the saved
        // tag feeds.
        assertTrue(waitLong(d, () -> AppDriver.find(sensitive, "advert") != null));
        assertNotNull(AppDriver.find(again.findViewById(R.id.material_labels_layout), "voices"));
        // A file that has been recognised before offers recognition again instead.
        assertNotNull(AppDriver.find(again.getWindow().getDecorView(), again.getString(R.string.recognition_again)));
    }

    /** The recognition picked in the library's dialog runs on the file's own data, which its properties then show. */
    @Test
    public void recognitionDialogRunsOnPickedFile() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity library = d.openModule("Material library");
        assertTrue(waitLong(d, () -> AppDriver.find(library.getWindow().getDecorView(), "Council") != null));
        clickRow(d, library, "Council");
        // scrollTo sits inside waitLong because the folder's rows may still be loading into the
        // adapter.
        assertTrue(waitLong(d, () -> scrollTo(d, library, "Town hall front.png")));
        longPress(d, library, "Town hall front.png");
        click(d, library.findViewById(R.id.recognize_layout));
        // The dialog is fetched each time because the latest dialog changes between steps.
        // Position 1 is the second recognition in the grid, which the next assertion expects to be
        // stored as "image_person".
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recognize_grid_view);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        click(d, ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        assertTrue(waitLong(d, () -> "image_person".equals(stored("Town hall front.png").getString("ai_ops"))));
        // A toast confirms the operation once the server has accepted it.
        assertTrue(waitLong(d, () -> library.getString(R.string.ai_operation_successful).equals(ShadowToast.getTextOfLatestToast())));

        // The row is scrolled to again because the list may have been reloaded after the
        // recognition.
        assertTrue(scrollTo(d, library, "Town hall front.png"));
        clickRow(d, library, "Town hall front.png");
        Activity properties = d.follow();
        // The labels section shows a name produced by the person recognition.
        assertTrue(waitLong(d, () -> AppDriver.find(properties.findViewById(R.id.material_labels_layout), "Mayor Lin") != null));
    }

    /** A personal file shared from the tool bar into a platform folder: a copy is stored there and the file is marked shared. */
    @Test
    public void shareFileIntoPlatformFolder() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity library = d.openModule("Material library");
        View screen = library.getWindow().getDecorView();
        String shared = library.getString(R.string.material_shared);
        assertTrue(waitLong(d, () -> AppDriver.find(screen, "Street voices.wav") != null));
        // Before the share, no row carries the shared marker.
        assertTrue(AppDriver.find(screen, shared) == null);
        longPress(d, library, "Street voices.wav");
        click(d, library.findViewById(R.id.share_layout));
        Activity folders = d.follow();
        // The folder picker lists platform folders; the personal folder "Council" is absent.
        assertTrue(waitLong(d, () -> AppDriver.find(folders.getWindow().getDecorView(), "Station logos") != null));
        assertTrue(AppDriver.find(folders.getWindow().getDecorView(), "Council") == null);
        clickRow(d, folders, "Station logos");
        click(d, folders.findViewById(R.id.right_button_view));
        // The copy points back to file 6 through source_id, sits in folder 12 (the one picked) and
        // is stored in the platform space.
        assertTrue(waitLong(d, () -> !server.getStore().table("media").find(r -> r.getIntValue("source_id") == 6
                && r.getIntValue("parent_id") == 12 && "platform".equals(r.getString("space"))).isEmpty()));
        d.current = library;
        // The original row in the library now shows the shared marker.
        assertTrue(waitLong(d, () -> AppDriver.find(screen, shared) != null));
    }

    /** Search: a keyword finds its file and is kept in the history, whose entry searches again. */
    @Test
    public void searchFindsFileAndKeepsHistory() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity library = d.openModule("Material library");
        assertTrue(waitLong(d, () -> AppDriver.find(library.getWindow().getDecorView(), "Street voices.wav") != null));
        click(d, library.findViewById(R.id.search_view));
        Activity search = d.follow();
        // An "advert" entry is already listed before any search is made here.
        assertTrue(waitLong(d, () -> AppDriver.find(search.getWindow().getDecorView(), "advert") != null));
        EditText box = search.findViewById(R.id.ac_et_search);
        box.setText("Sky");
        // onEditorAction with IME_ACTION_SEARCH runs the search just as the keyboard's search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitLong(d, () -> AppDriver.find(search.getWindow().getDecorView(), "Skyline.png") != null));
        // A picture whose name lacks the keyword stays out of the results.
        assertTrue(AppDriver.find(search.getWindow().getDecorView(), "Studio.png") == null);
        // The history is persisted in preferences under this key, which is how a reopened screen
        // still has it.
        assertTrue(PrefsUtils.getString(search, "material_search_history").contains("Sky"));

        search.finish();
        d.current = library;
        click(d, library.findViewById(R.id.search_view));
        Activity again = d.follow();
        // The reopened search screen shows "Sky" from the stored history.
        assertTrue(waitLong(d, () -> AppDriver.find(again.getWindow().getDecorView(), "Sky") != null));
        clickRow(d, again, "Sky");
        // Tapping the history entry runs the same search again.
        assertTrue(waitLong(d, () -> AppDriver.find(again.getWindow().getDecorView(), "Skyline.png") != null));
    }

    /** Search history: each search joins it at once; an entry deleted while only the first three are listed leaves the others. */
    @Test
    public void searchHistoryShowsNewSearchAndDeletesEntry() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity library = d.openModule("Material library");
        assertTrue(waitLong(d, () -> AppDriver.find(library.getWindow().getDecorView(), "Street voices.wav") != null));
        click(d, library.findViewById(R.id.search_view));
        Activity search = d.follow();
        ListView history = search.findViewById(R.id.material_search_history_list_view);
        EditText box = search.findViewById(R.id.ac_et_search);
        String[] words = {"Sky", "Studio", "Harbour", "Budget"};
        for (int i = 0; i < words.length; i++) {
            box.setText(words[i]);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Either layout counts as done, because a word may find files or nothing.
            assertTrue(waitLong(d, () -> search.findViewById(R.id.search_result_layout).isShown() || search.findViewById(R.id.no_data_layout).isShown()));
            // Back from the results returns to the history view, which should now include the word
            // just searched.
            search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // For example, at i = 3 ("Budget") the last listed entry is still words[2], "Harbour",
            // because the list shows only Sky, Studio and Harbour.
            d.idle(300);
            // From the fourth on, only the first three are listed until the list is expanded.
            assertEquals(words[Math.min(i, 2)], history.getItemAtPosition(history.getCount() - 1));
        }
        // The delete button lives in the same row as the entry's text, so it is looked up from
        // that text view's parent.
        click(d, ((View) AppDriver.find(history, "Sky").getParent()).findViewById(R.id.material_search_history_delete_view));
        assertTrue(history.isShown());
        assertEquals(3, history.getCount());
        // After "Sky" is removed, Studio, Harbour and Budget fill positions 0 to 2; the previously
        // hidden "Budget" moves up into view.
        for (int i = 0; i < 3; i++) assertEquals(words[i + 1], history.getItemAtPosition(i));
        assertNotNull(AppDriver.find(history, "Studio"));
    }

    /** The folder screen: a folder made there is stored; a file picked by a long press moves into a folder; the library shows it gone. */
    @Test
    public void makeFolderAndMoveFileIntoFolder() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity library = d.openModule("Material library");
        assertTrue(waitLong(d, () -> AppDriver.find(library.getWindow().getDecorView(), "Press release.txt") != null));
        longPress(d, library, "Press release.txt");
        click(d, library.findViewById(R.id.move_layout));
        Activity folders = d.follow();
        assertEquals(MaterialFolderActivity.class, folders.getClass());

        // On this screen the left button makes a new folder.
        click(d, folders.findViewById(R.id.left_button_view));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_edit)).setText("Archive");
        click(d, ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_certain));
        assertTrue(waitLong(d, () -> stored("Archive") != null));
        assertEquals(0, stored("Archive").getIntValue("file_type"));
        // Once the dialog is confirmed, the button goes back to its new-folder label.
        assertEquals(folders.getString(R.string.new_folder), ((TextView) folders.findViewById(R.id.left_button_view)).getText());
        assertTrue(waitLong(d, () -> AppDriver.find(folders.getWindow().getDecorView(), "Archive") != null));
        clickRow(d, folders, "Council");
        click(d, folders.findViewById(R.id.right_button_view));
        // parent_id 1 is "Council", the folder picked above.
        assertTrue(waitLong(d, () -> stored("Press release.txt").getIntValue("parent_id") == 1));
        d.current = library;
        // The library's current listing no longer contains the moved file.
        assertTrue(waitLong(d, () -> AppDriver.find(library.getWindow().getDecorView(), "Press release.txt") == null));
    }

    /** A folder made from the library's menu is renamed, then deleted, through the long-press tool bar. */
    @Test
    public void renameAndDeleteFolderFromToolbar() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity library = d.openModule("Material library");
        View screen = library.getWindow().getDecorView();
        assertTrue(waitLong(d, () -> AppDriver.find(screen, "Street voices.wav") != null));
        // The create menu's first entry opens the folder-name dialog.
        click(d, library.findViewById(R.id.create_manuscript_text_view));
        click(d, library.findViewById(R.id.one_layout));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_edit)).setText("Drafts");
        click(d, ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_certain));
        assertTrue(waitLong(d, () -> AppDriver.find(screen, "Drafts") != null));

        longPress(d, library, "Drafts");
        click(d, library.findViewById(R.id.rename_layout));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_edit)).setText("Old drafts");
        click(d, ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_certain));
        assertTrue(waitLong(d, () -> AppDriver.find(screen, "Old drafts") != null));
        // The id is captured before the delete so the bin can be checked for this same row
        // afterwards.
        int id = stored("Old drafts").getIntValue("id");
        assertTrue(AppDriver.find(screen, "Drafts") == null);
        // The rename changes only this folder; other rows stay listed.
        assertTrue(AppDriver.find(screen, "Council") != null);

        longPress(d, library, "Old drafts");
        click(d, library.findViewById(R.id.delete_layout));
        click(d, ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        assertTrue(waitLong(d, () -> AppDriver.find(screen, "Old drafts") == null));
        // The deleted folder is moved to the server's bin rather than dropped from the table.
        assertTrue(server.getStore().table("media").inBin(id));
        assertTrue(AppDriver.find(screen, "Council") != null);
    }

    /** The filter picked in the library's filter dialog lists only files of that type in the open folder. */
    @Test
    public void filterListsOnlyPickedType() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity library = d.openModule("Material library");
        View screen = library.getWindow().getDecorView();
        assertTrue(waitLong(d, () -> AppDriver.find(screen, "Council") != null));
        clickRow(d, library, "Council");
        assertTrue(waitLong(d, () -> AppDriver.find(screen, "Mayor interview.wav") != null));
        click(d, library.findViewById(R.id.material_filter));
        // Picking the image type refreshes the open folder's list with only pictures.
        click(d, ShadowDialog.getLatestDialog().findViewById(R.id.type_image_layout));
        assertTrue(waitLong(d, () -> AppDriver.find(screen, "Mayor interview.wav") == null));
        // Pictures may lie beyond the visible rows, so they are checked by scrolling to each.
        assertTrue(scrollTo(d, library, "Town hall front.png"));
        assertTrue(scrollTo(d, library, "Budget board.png"));
    }

    /** Scrolls the screen's material list to the row of this file; false while it isn't listed. */
    static boolean scrollTo(AppDriver d, Activity screen, String name) {
        // The list sits inside the pull-to-refresh wrapper. Its adapter items are searched, not
        // its child views, because rows off screen have no views.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.achievement_list_view)).getRefreshableView();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Items that are not material entries are skipped by the instanceof test.
            if (item instanceof MaterialListEntity.MaterialListItemEntity
                    && name.equals(((MaterialListEntity.MaterialListItemEntity) item).getFile_name())) {
                list.setSelection(i);
                // Rows are laid out only after setSelection and an idle; the result is whether the
                // text is then on screen.
                d.idle(300);
                return AppDriver.find(screen.getWindow().getDecorView(), name) != null;
            }
        }
        return false;
    }

    /** Long-presses the list row that shows this text. */
    static void longPress(AppDriver d, Activity screen, String text) {
        // The loop climbs from the text view to the row view, the one whose parent is the
        // AdapterView. A text not on screen gives null here and the climb then throws.
        View row = AppDriver.find(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // The long-click listener is called directly with the row's position and id, as the list
        // itself would do.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        d.idle(300);
    }

    /** The user adds the gallery's picture to the open folder; the upload runs and its manager opens. */
    static Activity uploadFromGallery(AppDriver d, Activity library) {
        // The create menu's fourth entry and the dialog's first button lead to the gallery, which
        // the next follow returns.
        click(d, library.findViewById(R.id.create_manuscript_text_view));
        click(d, library.findViewById(R.id.four_layout));
        click(d, ShadowDialog.getLatestDialog().findViewById(R.id.menu_button_one));
        Activity gallery = d.follow();
        GridView grid = gallery.findViewById(R.id.media_grid);
        // The first cell is the one picture that photoInGallery's stub lists; its third child view
        // marks it picked.
        click(d, ((ViewGroup) grid.getChildAt(0)).getChildAt(2));
        click(d, gallery.findViewById(R.id.gallery_submit));
        // The gallery's result is handed back to the library with the intent the library started
        // for result, so the library receives the picked file.
        shadowOf(library).receiveResult(shadowOf(library).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        d.current = library;
        // A started service is not run on its own here; running it performs the upload, and the
        // next follow returns the manager screen it opens.
        runStartedService(NickUploadService.class);
        return d.follow();
    }

    /** An upload that fails (its folder went away meanwhile) is kept as failed, and a retry sends it again. */
    @Test
    public void failedUploadIsKeptAndSentAgain() throws Exception {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity library = d.openModule("Material library");
        assertTrue(waitLong(d, () -> AppDriver.find(library.getWindow().getDecorView(), "Flood photos") != null));
        clickRow(d, library, "Flood photos");
        assertTrue(waitLong(d, () -> AppDriver.find(library.getWindow().getDecorView(), "Rescue boats.mp4") != null));
        // Folder 2 is the one just opened; deleting it on the server makes the upload into it fail
        // while the screen still shows it.
        server.getStore().table("media").delete(2);
        photoInGallery("boats.png");
        Activity manager = uploadFromGallery(d, library);
        String retry = manager.getString(R.string.repetition);
        assertTrue(waitLong(d, () -> AppDriver.find(manager.getWindow().getDecorView(), retry) != null));
        // The failed upload is kept in preferences, marked UPLOAD_FAIL and stored with its file
        // name.
        assertTrue(waitLong(d, () -> PrefsUtils.getString(manager, "material_upload_file_data").contains("UPLOAD_FAIL")));
        assertTrue(PrefsUtils.getString(manager, "material_upload_file_data").contains("boats.png"));
        assertTrue(stored("boats.png") == null);

        // Restoring the folder before the retry lets the second send succeed into parent 2.
        server.getStore().table("media").restore(2);
        AppDriver.find(manager.getWindow().getDecorView(), retry).performClick();
        assertTrue(waitLong(d, () -> stored("boats.png") != null));
        assertEquals(2, stored("boats.png").getIntValue("parent_id"));
        assertTrue(waitLong(d, () -> AppDriver.find(manager.getWindow().getDecorView(), retry) == null));
    }

    /** Waits up to 30 s: uploads run through several requests on a busy machine. */
    public static boolean waitLong(AppDriver d, BooleanSupplier condition) {
        // The || stops at the first await that returns true, so the condition is waited for up to
        // three times before giving up.
        return d.await(condition) || d.await(condition) || d.await(condition);
    }

    static JSONObject stored(String name) {
        // Returns the first row whose file_name matches, or null when none does; with duplicate
        // names only the first is seen.
        List<JSONObject> rows = server.getStore().table("media").find(r -> name.equals(r.getString("file_name")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Taps the list row that shows this text. */
    public static void clickRow(AppDriver d, Activity screen, String text) {
        View view = AppDriver.find(screen.getWindow().getDecorView(), text);
        // The message names the missing text, instead of failing with a null dereference in the
        // loop.
        assertNotNull("no row " + text, view);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        // performItemClick passes the row's position and adapter id to the list's click listener.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        d.idle(300);
    }

    public static void click(AppDriver d, View view) {
        assertNotNull(view);
        view.performClick();
        d.idle(300);
    }

    /**
     * The list is static so that runStartedService and stopServices share it across calls;
     * stopServices empties it.
     */
    private static final List<ServiceController<?>> SERVICES = new ArrayList<>();

    /** The host runs the service of this type that the screens started (stopServices ends it). */
    public static <T extends Service> T runStartedService(Class<T> type) {
        // The loop drains the application's queue of started services. Intents for other services
        // before the match are consumed and dropped, and an empty queue ends in the
        // AssertionError.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                ServiceController<T> service = Robolectric.buildService(type, intent);
                SERVICES.add(service);
                // The service is created, then given one start command (flags 0, start id 1), and
                // the running instance is returned.
                return service.create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** Ends the services the tests ran, so none of them hears the next test's events. */
    public static void stopServices() {
        // Each recorded service is destroyed and the list is cleared, so a later test starts with
        // none.
        for (ServiceController<?> service : SERVICES) service.destroy();
        SERVICES.clear();
    }

    @After
    public void stop() {
        // @After runs after every test, including failed ones, so services never outlive their
        // test.
        stopServices();
    }

    /** A picture on the device, listed by the media store the gallery reads. */
    public static File photoInGallery(String name) throws Exception {
        // The file is written to the external cache directory; Files.copy throws if a file with
        // this name is already there.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Files.copy(MaterialJobTest.class.getResourceAsStream("/backend/files/sample.png"), file.toPath());
        // The stub answers any URI containing "images" with one row of id 1 and this file's path,
        // and every other query with no rows. MatrixCursor rejects a row whose length differs from
        // its column count, so the query must ask for exactly two columns.
        new com.drabetro.cloud.activities.MediaPickerJobTest.DeviceMediaStore() {
            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                if (uri.toString().contains("images")) cursor.addRow(new Object[]{1L, file.getPath()});
                return cursor;
            }
        }.register();
        return file;
    }
}
