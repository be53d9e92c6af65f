package com.drabetro.cloud.kitchen.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.auditnotice.ManuscriptAuditNoticeActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptDetailActivity;
import com.drabetro.cloud.kitchen.newselect.SelectTopicDetailActivity;
import com.drabetro.cloud.kitchen.topic.ReportTopicDetailActivity;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptListEntity;
import com.drabetro.cloud.kitchen.task.KitchenTaskDetailActivity;
import com.drabetro.ctmediacloud.util.SignUtil;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.activity.DrabeTroReviewNewsActivity;
import com.drabetro.reporter.activity.ReviewNoticeListActivity;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ynurl.com.testrong.R;

import static com.drabetro.reporter.activity.MainScreenJobTest.messageList;
import static com.drabetro.reporter.activity.MainScreenJobTest.tap;
import static com.drabetro.reporter.activity.MainScreenJobTest.tapConversation;

/** What happens to a user reaches the SYSTEM conversation; each notice opens what it is about. */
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
        assertTrue(driver.await(() -> notices.getAdapter().getCount() == 5 + 1));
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

    /** The editor audits from his own device: that app's signed request. */
    private static void audit(String path, int id) throws Exception {
        String time = "" + System.currentTimeMillis();
        Map<String, String> signed = new LinkedHashMap<>();
        signed.put("clientid", "kitchen-android");
        signed.put("siteid", "1");
        signed.put("id", "" + id);
        signed.put("action", "1");
        String sign = SignUtil.getSignStr(signed, "kitchen-android-secret", time);
        Request request = new Request.Builder()
                .url(server.getUrl() + path + "?clientid=kitchen-android&siteid=1&time=" + time + "&sign=" + sign)
                .header("Authorization", "Bearer " + server.getStore().issueToken(1, "1", "session"))
                .post(new FormBody.Builder().add("id", "" + id).add("action", "1").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }

    /** Opens the system conversation of this target (its list screen) and taps the notice showing this title. */
    private static Activity openNotice(AppDriver driver, DrabeTroActivity main, String target, Class<?> screen, String title) {
        tapConversation(messageList(driver, main, 2), target);
        Activity list = driver.follow();
        assertEquals(screen, list.getClass());
        assertTrue(driver.await(() -> AppDriver.find(list.getWindow().getDecorView(), title) != null));
        tap(list.getWindow().getDecorView(), title);
        return driver.follow();
    }

    @Test
    public void anAuditedManuscriptArrivesInTheContentsNoticesAndOpensIt() throws Exception {
        AppDriver driver = driver();
        // The editor passes the first level of the reporter's manuscript 15.
        audit("contents/do_audit", 15);
        DrabeTroActivity main = driver.signIn("reporter", "Reporter#2024");
        Activity detail = openNotice(driver, main, "Contents", ManuscriptAuditNoticeActivity.class, "City desk: tram strike update");
        assertEquals(GeneralManuscriptDetailActivity.class, detail.getClass());
        assertEquals(15, ((ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity)
                detail.getIntent().getSerializableExtra("entity")).getId());
        // Opening it marked it read on the server.
        JSONObject notice = server.getStore().table("notices").find(n -> n.getIntValue("user_id") == 2
                && n.getIntValue("type") == 7 && n.getIntValue("ext_id") == 15).get(0);
        assertTrue(driver.await(() -> notice.getIntValue("status") == 0));
    }

    @Test
    public void anAuditedTopicArrivesInTheTopicNoticesAndOpensIt() throws Exception {
        AppDriver driver = driver();
        audit("selected/do_audit", 103);
        DrabeTroActivity main = driver.signIn("editor", "Newsroom#2024");
        Activity detail = openNotice(driver, main, "Topic", ManuscriptAuditNoticeActivity.class, "Election night plan");
        assertEquals(SelectTopicDetailActivity.class, detail.getClass());
        TopicItemEntity topic = (TopicItemEntity) detail.getIntent().getSerializableExtra("TopicItemEntity");
        assertEquals(103, topic.getId());
        assertEquals("Election night plan", topic.getTitle());
    }

    @Test
    public void aPassedReportTopicArrivesInTheDispatchNoticesAndOpensIt() throws Exception {
        AppDriver driver = driver();
        // The editor passes the reporter's report topic 8.
        audit("topic/do_audit", 8);
        DrabeTroActivity main = driver.signIn("reporter", "Reporter#2024");
        Activity detail = openNotice(driver, main, "Dispatch", KitchenNoticeActivity.class, "Citizens report potholes");
        assertEquals(ReportTopicDetailActivity.class, detail.getClass());
        assertEquals(8, detail.getIntent().getIntExtra("id", 0));
    }
}
