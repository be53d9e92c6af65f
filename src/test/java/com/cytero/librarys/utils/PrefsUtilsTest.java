package com.cytero.librarys.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilsTest {

    @Test
    public void storesStringsIntsAndBooleansAndSkipsOtherTypes() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtils.putValue(context, "siteName", "Newsroom");
        PrefsUtils.putValue(context, "count", 3);
        PrefsUtils.putValue(context, "new_msg_audit", true);
        PrefsUtils.putValue(context, "skipped", 2.5d);

        assertEquals("Newsroom", PrefsUtils.getString2(context, "siteName"));
        assertEquals(3, PrefsUtils.getInt2(context, "count"));
        assertTrue(PrefsUtils.getBoolean2(context, "new_msg_audit"));
        assertEquals("", PrefsUtils.getString2(context, "skipped"));
        assertFalse(PrefsUtils.getBooleanWithDefault(context, "absent", false));
    }
}
