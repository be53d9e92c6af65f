package com.drabetro.cloud.kitchen.photogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.quickrelease.QuickReleaseTest;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/** A picture gallery of two pictures, through the app's screens. */
public class PhotoGalleryTest extends JobTest {

    @Test
    public void sendsAGalleryOfTwoPictures() throws Exception {
        AppDriver driver = driver();
        driver.signIn("editor", "Newsroom#2024");
        Activity screen = driver.openModule("Picture gallery");
        screen.findViewById(R.id.init_add_view).performClick();
        driver.idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_button_one).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"one.png", "two.png"}) {
            File photo = new File(screen.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 5, 6});
            }
            picked.add(photo.getPath());
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos", picked));
        assertTrue(driver.await(() -> server.getStore().table("uploads").find(null).size() == 2));
        driver.idle(500);
        ((EditText) screen.findViewById(R.id.title)).setText("Harbour at dawn");
        QuickReleaseTest.pickColumn(driver, screen, "Politics");
        driver.idle(100);
        screen.findViewById(R.id.commit).performClick();
        assertTrue(driver.await(screen::isFinishing) || driver.await(screen::isFinishing));

        List<JSONObject> saved = server.getStore().table("cloud_contents").find(c -> "Harbour at dawn".equals(c.getString("title")));
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).getIntValue("modelid"));
        assertEquals(2, JSON.parseArray(saved.get(0).getString("content")).size());
    }
}
