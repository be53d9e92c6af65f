package com.cytero.librarys.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlUtilsTest {

    @Test
    public void savedSettingReadsBackAndMissingOneGivesDefault() {
        Context context = RuntimeEnvironment.getApplication();
        XmlUtils.getInstance(context).putString("account_info", "{\"memberid\":7}");

        assertEquals("{\"memberid\":7}", XmlUtils.getInstance(context).getString("account_info", ""));
        assertEquals("never", XmlUtils.getInstance(context).getString("autosave_info", "never"));
    }
}
