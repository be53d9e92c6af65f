/*
 * Starts the gallery on two preselected paths and checks that finish returns them, then starts it
 * again with live extras added and checks that the result carries a live post for live 7 instead.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.reporter.model.LiveSendEntity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import ynurl.com.testrong.R;

@RunWith(RobolectricTestRunner.class)
public class PicGalleryActivityTest {

    @Test
    public void finishReturnsTheChosenPhotosOrALivePost() {
        // Two paths passed in as already selected.
        Intent intent = new Intent().putStringArrayListExtra("selectPhotos", new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png")));
        PicGalleryActivity activity = Robolectric.buildActivity(PicGalleryActivity.class, intent).setup().get();
        activity.findViewById(R.id.gallery_submit).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // With no live extras, finish returns RESULT_OK and the same two paths under selectPhotos.
        assertEquals(Arrays.asList("/sdcard/a.png", "/sdcard/b.png"), shadow.getResultIntent().getStringArrayListExtra("selectPhotos"));

        // The same intent gains the live flag, live id and text, so both paths are still selected.
        intent.putExtra("isLiveing", true).putExtra("liveid", "7").putExtra("live_text", "hi");
        activity = Robolectric.buildActivity(PicGalleryActivity.class, intent).setup().get();
        activity.findViewById(R.id.gallery_submit).performClick();
        // In live mode the result carries a LiveSendEntity under live_upload.
        LiveSendEntity post = (LiveSendEntity) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("live_upload");
        assertEquals("7", post.getLiveid());
        // The entity's max is 2 here, with two photos selected.
        assertEquals(2, post.getMax());
    }
}
