package com.drabetro.cloud.kitchen.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.task.KitchenTaskDetailActivity;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.activity.DrabeTroReviewNewsActivity;
import com.drabetro.reporter.activity.ReviewNoticeListActivity;

import org.junit.Test;

import ynurl.com.testrong.R;

import static com.drabetro.reporter.activity.MainScreenJobTest.messageList;
import static com.drabetro.reporter.activity.MainScreenJobTest.tap;
import static com.drabetro.reporter.activity.MainScreenJobTest.tapConversation;

/** J18: what happens to a user reaches the SYSTEM conversation; each notice opens what it is about. */
public class NoticeJobTest extends JobTest {

    @Test
    public void anAssignedTaskArrivesAsADispatchNoticeThatOpensTheTask() {
        AppDriver driver = driver();
        DrabeTroActivity main = driver.signIn("editor", "Newsroom#2024");
        JSONObject task = new JSONObject();
        task.put("title", "Cover the marathon");
        task.put("created_by", 2);
        task.put("leader", 1);
        task.put("state", 0);
        int taskId = server.getStore().table("tasks").insert(task).getIntValue("id");
        JSONObject notice = server.getStore().notify(1, 2, 4, 4, "Cover the marathon", "a new task for you", taskId);

        ListView notices = messageList(driver, main, 2);
        tapConversation(notices, "Dispatch");
        Activity list = driver.follow();
        assertEquals(KitchenNoticeActivity.class, list.getClass());
        assertTrue(driver.await(() -> AppDriver.find(list.getWindow().getDecorView(), "Cover the marathon") != null));
        tap(list.getWindow().getDecorView(), "Cover the marathon");
        Activity detail = driver.follow();
        assertEquals(KitchenTaskDetailActivity.class, detail.getClass());
        assertEquals(taskId, detail.getIntent().getIntExtra("taskId", 0));
        assertTrue(driver.await(() -> notice.getIntValue("status") == 0));
    }

    @Test
    public void aManuscriptToReviewArrivesInTheReviewNoticeList() {
        AppDriver driver = driver();
        DrabeTroActivity main = driver.signIn("editor", "Newsroom#2024");
        server.getStore().notify(1, 2, "AuditNtf", 1, 1, "Harbour story", "waiting for your review", 7);
        driver.idle(2000);
        ListView notices = messageList(driver, main, 2);
        assertTrue(driver.await(() -> notices.getAdapter().getCount() == 3 + 1));
        tapConversation(notices, "AuditNtf");
        Activity reviews = driver.follow();
        assertEquals(ReviewNoticeListActivity.class, reviews.getClass());
        String row = "【" + reviews.getResources().getStringArray(R.array.type_of_manuscript)[0] + "】Harbour story";
        assertTrue(driver.await(() -> AppDriver.find(reviews.getWindow().getDecorView(), row) != null));
        assertNotNull(AppDriver.find(reviews.getWindow().getDecorView(), reviews.getString(R.string.new_manuscript_to_review)));
        tap(reviews.getWindow().getDecorView(), row);
        Intent review = shadowOf(reviews).getNextStartedActivity();
        assertEquals(DrabeTroReviewNewsActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("7", review.getStringExtra("contentId"));
    }
}
