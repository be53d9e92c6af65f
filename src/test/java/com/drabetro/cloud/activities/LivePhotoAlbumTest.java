package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.model.LiveSendEntity;
import com.drabetro.reporter.service.LiveSendContentService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import ynurl.com.testrong.R;

/**
 * J25: the taken-photo viewer of a picture-and-text live. A class of its own: KitchenConfig fixes
 * its folders when first loaded, and the camera's FileProvider only covers those of the first
 * test in a JVM.
 */
public class LivePhotoAlbumTest extends JobTest {

    @Test
    public void photoAlbumSendsATakenPhotoToTheLive() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver d = driver();
        Activity live = MediaViewersTest.electionNight(d);
        ((EditText) live.findViewById(R.id.et_live_send)).setText("Voters at the school gate");
        live.findViewById(com.zt.player.R.id.add).performClick();
        live.findViewById(R.id.iv_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_option_one).performClick();
        // The camera app writes its photo where the live asked.
        Intent camera = shadowOf(live).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = MediaViewersTest.device(new File(KitchenConfig.kitchenRootPath, output.getLastPathSegment()), "sample.png");
        shadowOf(live).receiveResult(camera, Activity.RESULT_OK, new Intent());

        Activity album = d.follow();
        assertEquals(PhotoAlbumActivity.class, album.getClass());
        assertTrue(MediaViewersTest.showsPicture(d, album.findViewById(R.id.big_pic), 16));
        AppDriver.find(album.getWindow().getDecorView(), album.getString(R.string.lssue)).performClick();
        Intent result = shadowOf(album).getResultIntent();
        LiveSendEntity post = (LiveSendEntity) result.getSerializableExtra("live_upload");
        assertEquals(photo.getPath(), post.getLiveSendUrlList().get(0).getUrl());
        assertEquals("Voters at the school gate", post.getText());

        // Back on the live, the post shows at once and goes to the post service.
        shadowOf(live).receiveResult(album.getIntent(), Activity.RESULT_OK, result);
        d.current = live;
        assertNotNull(MediaViewersTest.post(live, "Voters at the school gate"));
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!LiveSendContentService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull(service.getSerializableExtra("live_upload"));
    }
}
