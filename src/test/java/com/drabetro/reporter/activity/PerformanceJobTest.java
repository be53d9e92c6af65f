/*
 * Checks the collective and personal performance pages by fetching the URL the web view loaded and
 * reading the HTML the backend serves. The test inserts a finished task for member 2. It then
 * recomputes the expected counts from the store itself, so the check holds whatever the seed data
 * is. Manuscripts come from contents and releases, topics from topics, and tasks from those that
 * member 2 created, leads or takes part in.
 */
package com.drabetro.reporter.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

import backend.Store;

import ynurl.com.testrong.R;

/** The performance pages, collective and personal, built by the backend from its data. */
public class PerformanceJobTest extends JobTest {

    private static String fetch(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty body would throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    private static String loaded(AppDriver driver, Activity screen) {
        WebView web = screen.findViewById(R.id.performance_webview);
        // Waits until the web view has been given a URL, which is then fetched directly.
        assertTrue(driver.await(() -> web.getUrl() != null));
        return web.getUrl();
    }

    @Test
    public void theCollectivePageCountsEveryoneAndOpensThePersonalOne() throws Exception {
        JSONObject task = new JSONObject();
        task.put("title", "Finished story");
        task.put("created_by", 2);
        task.put("leader", 2);
        // Below, state 2 or higher counts as finished, so this task adds one to both the finished
        // count and the total.
        task.put("state", 2);
        server.getStore().table("tasks").insert(task);
        AppDriver driver = driver();
        driver.signIn("editor", "Newsroom#2024");
        // The Performance entry must be showing before the module can be opened.
        driver.await(() -> AppDriver.find(driver.current.getWindow().getDecorView(), "Performance") != null);
        Activity collective = driver.openModule("Performance");
        String page = fetch(loaded(driver, collective));
        assertTrue(page.contains("Newsroom performance"));
        Store store = server.getStore();
        int manuscripts = store.table("contents").find(r -> r.getIntValue("created_by") == 2).size()
                + store.table("releases").find(r -> r.getIntValue("created_by") == 2).size();
        int topics = store.table("topics").find(r -> r.getIntValue("created_by") == 2).size();
        // participator_ids holds ids as strings, so the check is contains("2"); a null array is
        // passed over.
        List<JSONObject> tasks = store.table("tasks").find(t -> t.getIntValue("created_by") == 2 || t.getIntValue("leader") == 2
                || t.getJSONArray("participator_ids") != null && t.getJSONArray("participator_ids").contains("2"));
        long finished = tasks.stream().filter(t -> t.getIntValue("state") >= 2).count();
        // Example: 4 manuscripts, 1 topic and 2 of 3 tasks finished require the cells 4, 1 and "2
        // / 3" in the Field Reporter row.
        assertTrue(page.contains("<td>Field Reporter</td><td class=\"manuscripts\">" + manuscripts + "</td><td class=\"topics\">"
                + topics + "</td><td class=\"tasks\">" + finished + " / " + tasks.size() + "</td>"));
        assertTrue(page.contains("<td>Chief Editor</td>"));

        MainScreenJobTest.tap(collective.getWindow().getDecorView(), collective.getString(R.string.personal_performance_label));
        Activity personal = driver.follow();
        String own = fetch(loaded(driver, personal));
        assertTrue(own.contains("My performance"));
        // The personal page shows the signed-in editor's row (Chief Editor) and no Field Reporter
        // row.
        assertTrue(own.contains("<td>Chief Editor</td>"));
        assertFalse(own.contains("Field Reporter"));
    }
}
