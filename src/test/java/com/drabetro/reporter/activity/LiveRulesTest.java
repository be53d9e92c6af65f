/*
 * Checks the backend rules behind lives by calling the app's request clients directly and reading
 * rows from the backend's store. Every request reports into one shared AtomicReference: outcome
 * and callback write "ok", "fail" or a response body into it, and await waits until it is set and
 * then clears it. Because of this, requests must run one at a time, each followed by its await.
 * Store rows are shared objects, so a test sees status changes without re-reading a row, and an
 * endtime put into a row affects the next request.
 */
package com.drabetro.reporter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.net.ReporterApi;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/** The rules the live jobs rest on: a live's states, and the order of its posts. */
public class LiveRulesTest extends JobTest {

    /** What a request ended with: "ok", or "fail". */
    private static CmsSubscriber<String> outcome(AppDriver d, AtomicReference<String> result) {
        // Only whether the request succeeded is kept; the success body is dropped.
        return new CmsSubscriber<String>(d.current) {
            @Override
            public void onSuccess(String data) {
                result.set("ok");
            }

            @Override
            public void onFailure(String msg) {
                result.set("fail");
            }
        };
    }

    private static ReporterApi.UploadCallback<String> callback(AtomicReference<String> result) {
        return new ReporterApi.UploadCallback<String>() {
            @Override
            public void onSuccess(String content) {
                // A null body is stored as "ok" so that await never takes it for "not answered
                // yet"; any other body is kept whole so tests can parse it.
                result.set(content == null ? "ok" : content);
            }

            @Override
            public void onFailure() {
                result.set("fail");
            }

            // Progress events are ignored; only the final outcome fills the slot.
            @Override
            public void onProgress(long total, long current, boolean uploading, String key) {
            }
        };
    }

    private static String await(AppDriver d, AtomicReference<String> result) {
        // The test fails if the driver stops waiting before any callback fires. getAndSet(null)
        // reads the slot and resets it, so an old result cannot satisfy the next await.
        assertTrue(d.await(() -> result.get() != null));
        return result.getAndSet(null);
    }

    @Test
    public void aPushLiveStopsOnlyWhilePushingAndAnEndedOneCannotGoOn() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        // This is read once: the same object is checked after each request while the backend
        // changes it.
        JSONObject live = server.getStore().table("lives").get(1);
        AtomicReference<String> result = new AtomicReference<>();
        // Stopping live 1 while its status is 0 is refused, and the status stays 0.
        KitchenRequest.getInstance().requestStopLiveStream("1", "1", "1", String.class, outcome(d, result));
        assertEquals("fail", await(d, result));
        assertEquals(0, live.getIntValue("status"));
        // The cloud API client signs its own way and reaches the same live.
        CTMediaCloudRequest.getInstance().sendLiveContinue("1", "1", "1", outcome(d, result));
        // Continuing moves the status from 0 to 1; stopping then succeeds and moves it to 2.
        assertEquals("ok", await(d, result));
        assertEquals(1, live.getIntValue("status"));
        CTMediaCloudRequest.getInstance().stopSteaming("1", "1", "1", String.class, outcome(d, result));
        assertEquals("ok", await(d, result));
        assertEquals(2, live.getIntValue("status"));

        // A new end time sixty seconds in the past is refused.
        KitchenRequest.getInstance().requestModifyLiveEndTime("1", System.currentTimeMillis() / 1000 - 60, "1", String.class, outcome(d, result));
        assertEquals("fail", await(d, result));
        // An endtime one second ago makes the live ended, so continuing fails and the status stays
        // 2.
        live.put("endtime", System.currentTimeMillis() / 1000 - 1);
        KitchenRequest.getInstance().requestLiveContinue("1", "1", "1", outcome(d, result));
        assertEquals("fail", await(d, result));
        assertEquals(2, live.getIntValue("status"));
    }

    @Test
    public void aGuestPostsToTheLiveButDeletesOnlyTheirOwnPosts() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        // A live the editor takes part in (the reporter hosts it).
        d.openModule("Picture-and-text live");
        // tv_right switches to the lives the editor takes part in, whose titles end in "(desk)".
        d.current.findViewById(ynurl.com.testrong.R.id.tv_right).performClick();
        d.idle(1000);
        TuWenLiveJobTest.row(TuWenLiveJobTest.shown(d, "Flood relief update (desk)")).performClick();
        d.follow();
        android.view.View own = TuWenLiveJobTest.item(TuWenLiveJobTest.shown(d, "Polling stations close in one hour."));
        // Only the editor's own post shows a delete mark; the host's post does not.
        assertTrue(own.findViewById(ynurl.com.testrong.R.id.tv_livein_delete).isShown());
        android.view.View host = TuWenLiveJobTest.item(TuWenLiveJobTest.shown(d, "First results are in from the north district."));
        assertTrue(!host.findViewById(ynurl.com.testrong.R.id.tv_livein_delete).isShown());

        android.widget.EditText input = d.current.findViewById(ynurl.com.testrong.R.id.et_live_send);
        input.setText("Turnout is up in the east");
        // 4 is EditorInfo.IME_ACTION_SEND, the keyboard's send action.
        input.onEditorAction(4);
        // The screen only starts LiveSendContentService; the post reaches the store once that
        // service is run here.
        TuWenLiveJobTest.runStartedService();
        // The stored row must carry the typed text, live_id 15 and member_id 1.
        assertTrue(d.await(() -> !server.getStore().table("live_posts").find(p -> "Turnout is up in the east".equals(p.getString("text"))
                && p.getIntValue("live_id") == 15 && p.getIntValue("member_id") == 1).isEmpty()));
    }

    @Test
    public void postsComeNewestFirstAndAnEndedLiveTakesNoneAndCannotFinishTwice() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        AtomicReference<String> result = new AtomicReference<>();
        // Each post is awaited before the next one, so the three are stored in order.
        for (String text : new String[]{"first", "second", "third"}) {
            ReporterApi.publishLive("1", "7", "1", text, "", "", callback(result));
            await(d, result);
        }
        // Asked with "0" and 0, the backend returns the newest posts first: third, then second.
        ReporterApi.getLiveComments("1", "7", "0", 0, "1", callback(result));
        JSONArray posts = JSON.parseObject(await(d, result)).getJSONArray("data");
        assertEquals("third", posts.getJSONObject(0).getString("text"));
        assertEquals("second", posts.getJSONObject(1).getString("text"));
        // The second post's publishid is the cursor. Asked with it and 1, the backend returns the
        // older post, "first".
        String older = posts.getJSONObject(1).getString("publishid");
        ReporterApi.getLiveComments("1", "7", older, 1, "1", callback(result));
        assertEquals("first", JSON.parseObject(await(d, result)).getJSONArray("data").getJSONObject(0).getString("text"));

        // A live past its end time counts as ended.
        JSONObject live = server.getStore().table("lives").get(7);
        // Setting endtime in the past is enough to end live 7, so the next post to it fails.
        live.put("endtime", System.currentTimeMillis() / 1000 - 1);
        ReporterApi.publishLive("1", "7", "1", "too late", "", "", callback(result));
        assertEquals("fail", await(d, result));
        // Finishing live 8 answers with a body containing "true" and sets its status to 3; a
        // second finish fails.
        ReporterApi.finishLive("1", "8", callback(result));
        assertTrue(await(d, result).contains("true"));
        assertEquals(3, server.getStore().table("lives").get(8).getIntValue("status"));
        ReporterApi.finishLive("1", "8", callback(result));
        assertEquals("fail", await(d, result));
    }
}
