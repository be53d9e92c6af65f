package com.drabetro.cloud.kitchen.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.nickupload.NickUploadService;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import ynurl.com.testrong.R;

/** J15 material library and J26 its upload manager, through the app's screens. */
public class MaterialJobTest extends JobTest {

    /** The material library: into a folder, upload a picture from the gallery, see it listed. */
    @Test
    public void uploadPictureIntoFolderAndFindItInLibrary() throws Exception {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity library = d.openModule("Material library");
        assertTrue(d.await(() -> AppDriver.find(library.getWindow().getDecorView(), "Street voices.wav") != null));
        clickRow(d, library, "Council");
        assertTrue(d.await(() -> AppDriver.find(library.getWindow().getDecorView(), "Budget board.png") != null));

        File photo = photoInGallery("harbour.png");
        click(d, library.findViewById(R.id.create_manuscript_text_view));
        click(d, library.findViewById(R.id.four_layout));
        click(d, ShadowDialog.getLatestDialog().findViewById(R.id.menu_button_one));
        Activity gallery = d.follow();
        GridView grid = gallery.findViewById(R.id.media_grid);
        click(d, ((ViewGroup) grid.getChildAt(0)).getChildAt(2));
        click(d, gallery.findViewById(R.id.gallery_submit));
        shadowOf(library).receiveResult(shadowOf(library).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        d.current = library;
        runStartedService(NickUploadService.class);
        Activity manager = d.follow();
        assertEquals(MaterialUploadManagerActivity.class, manager.getClass());

        assertTrue(d.await(() -> stored("harbour.png") != null));
        JSONObject row = stored("harbour.png");
        assertEquals(1, row.getIntValue("parent_id"));
        assertEquals(1, row.getIntValue("file_type"));
        assertEquals(photo.length(), row.getLongValue("file_size"));
        assertTrue(d.await(() -> AppDriver.find(manager.getWindow().getDecorView(), "harbour.png") != null));
        d.save();
        assertTrue(d.await(() -> AppDriver.find(library.getWindow().getDecorView(), "harbour.png") != null));
    }

    static JSONObject stored(String name) {
        List<JSONObject> rows = server.getStore().table("media").find(r -> name.equals(r.getString("file_name")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Taps the list row that shows this text. */
    public static void clickRow(AppDriver d, Activity screen, String text) {
        View view = AppDriver.find(screen.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, view);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        d.idle(300);
    }

    public static void click(AppDriver d, View view) {
        assertNotNull(view);
        view.performClick();
        d.idle(300);
    }

    /** The host runs the service of this type that the screens started. */
    public static <T extends Service> T runStartedService(Class<T> type) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** A picture on the device, listed by the media store the gallery reads. */
    public static File photoInGallery(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Files.copy(MaterialJobTest.class.getResourceAsStream("/backend/files/sample.png"), file.toPath());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{1L, file.getPath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return file;
    }
}
