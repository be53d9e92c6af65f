package com.drabetro.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.drabetro.reporter.model.Column;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KitchenConfigTest {

    @After
    public void clearProperty() {
        System.clearProperty(KitchenConfig.BACKEND_PROPERTY);
    }

    @Test
    public void backendComesFromTheResourceUnlessThePropertyIsSet() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("http://127.0.0.1:8080/", KitchenConfig.getBackendUrl(context));
        System.setProperty(KitchenConfig.BACKEND_PROPERTY, "http://127.0.0.1:43210");
        assertEquals("http://127.0.0.1:43210/", KitchenConfig.getBackendUrl(context));
    }

    @Test
    public void pathsLieUnderTheAppFolder() {
        assertTrue(KitchenConfig.kitchenRootPath.endsWith(KitchenConfig.kitchenDir));
        assertEquals(KitchenConfig.kitchenRootPath + "cache/", KitchenConfig.cachePath);
        assertEquals(KitchenConfig.kitchenRootPath + "image/", KitchenConfig.imagePath);
        // The camera writes where the pickers read the photo back.
        assertEquals(KitchenConfig.kitchenRootPath, ReporterConstants.PATH_PRIMARY);
    }

    @Test
    public void manuscriptTabsAreTheListCategoriesInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<Column> columns = KitchenConfig.getManuscriptColumns(activity);
        // PagerViewAdapter casts the list to ArrayList.
        assertTrue(columns instanceof ArrayList);
        int[] ids = new int[columns.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = columns.get(i).getId();
        assertEquals("[1, 2, 4, 3]", java.util.Arrays.toString(ids));
    }
}
