/*
 * Checks the picture path on the material screen: picking two of three device pictures in the
 * gallery, previewing one, returning the pick, and opening and deleting one thumbnail in the large
 * viewer. devicePictures writes small PNG files and registers a content provider under the media
 * store's authority that lists them, so the picker's query sees exactly those files. cell waits
 * for the picker's grid to lay out and returns one of its cells, and collect gathers the shown
 * views that carry an id. Each screen's result intent is handed back to the material activity by
 * hand with receiveResult before the material screen is checked.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ynurl.com.testrong.R;

/** The picture picker and the viewers, from the workbench's "Material return" module. */
public class MediaPickerJobTest extends JobTest {

    /** Pictures on the device: files in its camera folder, listed by the media store. */
    public static List<String> devicePictures(int count) throws Exception {
        // The camera folder under external storage; mkdirs creates it on first use and just
        // returns false when it already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Files are named by index, so the second picture is IMG_1.png, the title the large
            // viewer shows later.
            File file = new File(dir, "IMG_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file is an 8 by 8 PNG, which is why the large viewer is checked for a
                // picture of width 8.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Paths stay in creation order, so list index i becomes the cursor row with _ID i + 1.
            paths.add(file.getPath());
        }
        // The provider is registered only after every file exists, and its query reads the
        // captured paths list.
        new DeviceMediaStore() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Projection, selection, arguments and order are all ignored: the cursor always
                // has these two columns and one row per file, e.g. count 3 gives rows (1, IMG_0),
                // (2, IMG_1), (3, IMG_2).
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
                for (int i = 0; i < paths.size(); i++) cursor.addRow(new Object[]{i + 1L, paths.get(i)});
                return cursor;
            }
        }.register();
        // A count of 0 gives an empty list and a cursor with no rows.
        return paths;
    }

    /** The device's media store as a test fills it: only its query is the test's own. */
    public abstract static class DeviceMediaStore extends ContentProvider {
        /** Puts this store in place of the media store the app's screens query. */
        public void register() {
            // The ProviderInfo carries only the authority; attachInfo binds this provider to the
            // application context and runs its onCreate.
            ProviderInfo info = new ProviderInfo();
            info.authority = MediaStore.AUTHORITY;
            attachInfo(RuntimeEnvironment.getApplication(), info);
            // From here Robolectric's content resolver routes media store URIs to this instance.
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, this);
        }

        /**
         * onCreate reports success so the provider counts as loaded; the remaining operations do
         * nothing: no type, no inserted URI, zero rows deleted or updated.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The picker's grid cell of the n-th picture. */
    public static FrameLayout cell(AppDriver d, int n) {
        // The grid is looked up on d.current, so the driver must be on the gallery before calling
        // this.
        GridView grid = d.current.findViewById(R.id.media_grid);
        // n is zero-based, so cell(d, 1) waits for at least two children; the assertion fails if
        // the wait gives up.
        assertTrue(d.await(() -> grid.getChildCount() > n));
        // getChildAt counts laid-out children, which match picture positions only while the grid
        // is scrolled to its top.
        return (FrameLayout) grid.getChildAt(n);
    }

    @Test
    public void pickTwoPicturesAndViewOne() throws Exception {
        // Three pictures, so one stays unpicked when two are chosen.
        List<String> pictures = devicePictures(3);
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity material = d.openModule("Material return");
        // The select-picture control opens a choice dialog, and its second option leads to the
        // gallery.
        material.findViewById(R.id.ll_select_pic).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.alertdialog_option_two).performClick();
        PicGalleryActivity gallery = (PicGalleryActivity) d.follow();

        // The picture itself opens the large preview, where it can be chosen.
        cell(d, 0).getChildAt(0).performClick();
        // The driver has moved onto the preview, which must be the large preview screen.
        Activity preview = d.follow();
        assertEquals(BigPicActivity.class, preview.getClass());
        // The driver goes back to the gallery so cell() searches the gallery's grid rather than
        // the preview's.
        d.current = gallery;
        // In a cell, child 0 is the picture and child 2 the select control.
        cell(d, 0).getChildAt(2).performClick();
        cell(d, 1).getChildAt(2).performClick();
        // The submit label is the finish text followed by (picked/limit), here 2 of 9.
        assertEquals(gallery.getString(R.string.finish) + "(2/9)", ((android.widget.Button) gallery.findViewById(R.id.gallery_submit)).getText().toString());
        gallery.findViewById(R.id.gallery_submit).performClick();
        Intent picked = shadowOf(gallery).getResultIntent();
        // The result lists the paths of the first and second pictures, in that order.
        assertEquals(Arrays.asList(pictures.get(0), pictures.get(1)), picked.getStringArrayListExtra("selectPhotos"));

        // The material screen shows the two, and one opens large.
        shadowOf(material).receiveResult(gallery.getIntent(), Activity.RESULT_OK, picked);
        d.current = material;
        d.idle(500);
        d.save();
        List<View> thumbs = new ArrayList<>();
        // Hidden views with the same id are left out by collect.
        collect(material.getWindow().getDecorView(), R.id.iv_img, thumbs);
        assertEquals(2, thumbs.size());
        thumbs.get(1).performClick();
        OneBigPicActivity big = (OneBigPicActivity) d.follow();
        // The large viewer gets the path in the bigpicpath extra and shows the file name as its
        // title.
        assertEquals(pictures.get(1), big.getIntent().getStringExtra("bigpicpath"));
        assertEquals("IMG_1.png", ((android.widget.TextView) big.findViewById(R.id.title_text)).getText().toString());
        assertTrue(MediaViewersTest.showsPicture(d, big.findViewById(R.id.big_pic), 8));
        // Its delete takes the picture off the material screen.
        big.findViewById(R.id.iv_delete).performClick();
        // The viewer's delete result is handed back the same way as the gallery's pick.
        shadowOf(material).receiveResult(big.getIntent(), Activity.RESULT_OK, shadowOf(big).getResultIntent());
        d.idle(300);
        thumbs.clear();
        collect(material.getWindow().getDecorView(), R.id.iv_img, thumbs);
        assertEquals(1, thumbs.size());
    }

    static void collect(View view, int id, List<View> out) {
        // Pre-order walk: a view is checked before its children, and isShown requires the view and
        // all its ancestors to be visible.
        if (view.getId() == id && view.isShown()) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }
}
