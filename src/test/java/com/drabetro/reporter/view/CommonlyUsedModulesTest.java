/*
 * Drives WorkbenchModuleView's item clicks under Robolectric and reads back what they stored.
 * StorageUtils keeps the "kitchen_common_module" object, a map from user id to an entity listing
 * that user's commonly used modules. The current user comes from the account JSON saved with
 * AppUtils, so saving another account sends later clicks to another entry.
 */
package com.drabetro.reporter.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cytero.librarys.utils.StorageUtils;
import com.drabetro.reporter.model.WorkbenchItem;
import com.drabetro.reporter.model.WorkbenchModuleItemEntity;
import com.drabetro.reporter.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The workbench's "commonly used" modules: the last clicked first, each once, at most eight, per user. */
@RunWith(RobolectricTestRunner.class)
public class CommonlyUsedModulesTest {

    /**
     * Lists one user's saved app ids in stored order; a user with no entry gives a
     * NullPointerException.
     */
    private static List<Integer> commonlyUsed(Activity activity, String userId) {
        Map<String, WorkbenchModuleItemEntity> saved =
                (Map<String, WorkbenchModuleItemEntity>) StorageUtils.loadObject(activity, "kitchen_common_module");
        List<Integer> ids = new ArrayList<>();
        for (WorkbenchItem item : saved.get(userId).getList()) ids.add(item.getAppid());
        return ids;
    }

    @Test
    public void theLastClickedComesFirstAndOnlyEightAreKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.saveAccount(activity, "{\"user_info\":{\"id\":\"1\"}}");
        int[] appIds = {10101, 10102, 10103, 10104, 10105, 10106, 10107, 10108, 10201, 10203};
        List<WorkbenchItem> items = new ArrayList<>();
        for (int id : appIds) {
            WorkbenchItem item = new WorkbenchItem(id, "");
            item.setName("module " + id);
            items.add(item);
        }
        WorkbenchModuleItemEntity group = new WorkbenchModuleItemEntity("Modules", items);
        WorkbenchModuleView view = new WorkbenchModuleView(activity);
        view.bindData(group);
        // Clicks positions 0, 1 and 2 (10101, 10102, 10103) and then 0 again. 10101 moves to the
        // front instead of appearing twice, which gives 10101, 10103, 10102.
        for (int i = 0; i < 3; i++) view.onItemClick(i, null);
        view.onItemClick(0, null);
        assertEquals(List.of(10101, 10103, 10102), commonlyUsed(activity, "1"));
        // Seven more clicks, 10104 through 10203, would make ten entries. Only the eight newest
        // are kept, so the oldest two, 10103 and 10102, drop out.
        for (int i = 3; i < appIds.length; i++) view.onItemClick(i, null);
        assertEquals(List.of(10203, 10201, 10108, 10107, 10106, 10105, 10104, 10101), commonlyUsed(activity, "1"));

        // User "2" starts a list of its own, and user "1" keeps all eight entries.
        AppUtils.saveAccount(activity, "{\"user_info\":{\"id\":\"2\"}}");
        view.onItemClick(5, null);
        assertEquals(List.of(10106), commonlyUsed(activity, "2"));
        assertEquals(8, commonlyUsed(activity, "1").size());
    }
}
