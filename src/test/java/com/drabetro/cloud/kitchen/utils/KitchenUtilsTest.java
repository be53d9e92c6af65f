/*
 * Checks the permission lookup against the router paths the application stores, plus the password,
 * phone number and email rules.
 */
package com.drabetro.cloud.kitchen.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drabetro.reporter.ReporterApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KitchenUtilsTest {

    @Test
    public void hasPermissionChecksTheRouterPathsLoginStored() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ReporterApplication application = (ReporterApplication) activity.getApplication();
        // Whole paths must match, so a prefix such as "topic/task" grants nothing. With no stored
        // paths, every check fails.
        application.setRouterPaths("topic/task/index,content/content/audit".split(","));
        assertTrue(KitchenUtils.hasPermission(activity, "content/content/audit"));
        assertFalse(KitchenUtils.hasPermission(activity, "topic/task/delete"));
        assertFalse(KitchenUtils.hasPermission(activity, "topic/task"));
        application.setRouterPaths(null);
        assertFalse(KitchenUtils.hasPermission(activity, "topic/task/index"));
    }

    @Test
    public void weakPasswordLacksLengthOrACharacterKind() {
        // A password counts as weak when it is too short or lacks a kind of character, here
        // upper-case letters.
        assertFalse(KitchenUtils.isWeakPassword("Newsroom2024"));
        assertTrue(KitchenUtils.isWeakPassword("newsroom2024"));
        assertTrue(KitchenUtils.isWeakPassword("News24"));
    }

    @Test
    public void phoneNumberIsAnElevenDigitMobile() {
        assertTrue(KitchenUtils.isPhoneNumber("13812345678"));
        // A "+86 " prefix is accepted, while a wrong second digit or only ten digits fail.
        assertTrue(KitchenUtils.isPhoneNumber("+86 15912345678"));
        assertFalse(KitchenUtils.isPhoneNumber("12812345678"));
        assertFalse(KitchenUtils.isPhoneNumber("1381234567"));
        assertFalse(KitchenUtils.isPhoneNumber(""));
    }

    @Test
    public void emailNeedsADomainWithATopLevelPart() {
        assertTrue(KitchenUtils.isEmail("editor.desk@news-room.example"));
        // A host without a dot is not an email, and neither is null.
        assertFalse(KitchenUtils.isEmail("editor@localhost"));
        assertFalse(KitchenUtils.isEmail(null));
    }
}
