/*
 * Drives the video-link screens end to end on Robolectric against the JobTest server, checking
 * each step in the server's store. One test enters a room from the module's two list pages. The
 * other receives calls that a second device starts through a signed rtc/init request. Answers
 * arrive asynchronously, so each check is polled with AppDriver.await. A room is left by
 * destroying its activity by hand, and only then are the "rtc_exist" preference and the RTC
 * engine's channel checked.
 */
package com.drabetro.cloud.kitchen.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cytero.librarys.utils.PrefsUtils;
import com.drabetro.cloud.kitchen.rtc.ui.LiveRoom17Activity;
import com.drabetro.cloud.kitchen.rtc.ui.RTCComingActivity;
import com.drabetro.ctmediacloud.util.SignUtil;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.ReporterApplication;
import com.drabetro.reporter.utils.ReporterIMContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ynurl.com.testrong.R;

/** Video link, from the workbench's "Video link" module and from an incoming call. */
public class VideoLinkJobTest extends JobTest {

    /**
     * Returns the first rtc_invites row for this room and user. get(0) throws when nothing
     * matches, so a missing invite fails the calling test here.
     */
    private static JSONObject invite(int room, int user) {
        return server.getStore().table("rtc_invites").find(i -> i.getIntValue("room_id") == room
                && i.getIntValue("custom_id") == user).get(0);
    }

    /** Clicks the list row showing this text, as a tap on it. */
    static void tapRow(View root, String text) {
        // The text is found anywhere in the tree, so an assertion first makes a missing text fail
        // with that text as its message.
        View view = AppDriver.find(root, text);
        assertNotNull(text, view);
        // Climbs to the direct child of the enclosing ListView, because getPositionForView and
        // performItemClick work with that row view and not the inner text. The loop stops only at
        // a ListView parent, so the text must sit inside one.
        View parent = view;
        while (!(parent.getParent() instanceof ListView)) parent = (View) parent.getParent();
        ListView list = (ListView) parent.getParent();
        int position = list.getPositionForView(parent);
        // The item id comes from the list's adapter at that position, as for a real tap.
        list.performItemClick(parent, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void enterARoomFromTheListAndLeaveIt() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        // Camera and microphone are granted before the room opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        d.openModule("Video link");
        View root = d.current.getWindow().getDecorView();
        // The await covers the list loading after the module opens. Page 0 of the pager shows the
        // first two rooms, and page 1 shows the other two.
        assertTrue(d.await(() -> AppDriver.find(root, "Flood scene link-up") != null));
        assertNotNull(AppDriver.find(root, "Court verdict link-up"));
        ((ViewPager) d.current.findViewById(R.id.rtc_view_pager)).setCurrentItem(1);
        assertTrue(d.await(() -> AppDriver.find(root, "Morning news link-up") != null));
        assertNotNull(AppDriver.find(root, "Sports desk link-up"));
        ((ViewPager) d.current.findViewById(R.id.rtc_view_pager)).setCurrentItem(0);
        // Returns to page 0 and idles so the pager settles before its row is tapped.
        d.idle(300);

        tapRow(root, "Court verdict link-up");
        // follow returns the screen the tap started, here the room.
        LiveRoom17Activity room = (LiveRoom17Activity) d.follow();
        // Entering room 102 as user 1 must change that user's invite state to 1 on the server.
        assertTrue(d.await(() -> invite(102, 1).getIntValue("state") == 1));
        assertTrue(PrefsUtils.getBoolean(room, "rtc_exist"));
        // The hang-up control is found by the app's own string, not by an id.
        AppDriver.find(root(room), room.getString(R.string.rtc_hang_up)).performClick();
        assertTrue(room.isFinishing());
        // The system destroys the finished screen.
        new Instrumentation().callActivityOnDestroy(room);
        assertFalse(PrefsUtils.getBoolean(room, "rtc_exist"));
        // Left: the engine takes the same channel again.
        assertEquals(0, ((ReporterApplication) room.getApplication()).getRtcAppComponent().getRtcEngine()
                .joinChannel("t", "102", "", 0));
    }

    /** The caller comes into the room from another device: that app's signed rtc/init. */
    private static int callInto(int callerId, int roomId) throws Exception {
        // The token is issued for the caller, so the server handles the request as that user and
        // not as the device's signed-in user.
        String token = server.getStore().issueToken(callerId, "1", "session");
        String time = "" + System.currentTimeMillis();
        Map<String, String> query = new LinkedHashMap<>();
        query.put("clientid", "kitchen-android");
        query.put("siteid", "1");
        // The signature covers clientid, siteid and the form field room_id, with time passed to
        // SignUtil separately. The URL and form must carry the same values, or the sign no longer
        // matches them.
        Map<String, String> signed = new LinkedHashMap<>(query);
        signed.put("room_id", "" + roomId);
        String sign = SignUtil.getSignStr(signed, "kitchen-android-secret", time);
        Request request = new Request.Builder()
                .url(server.getUrl() + "rtc/init?clientid=kitchen-android&siteid=1&time=" + time + "&sign=" + sign)
                .header("Authorization", "Bearer " + token)
                .post(new FormBody.Builder().add("room_id", "" + roomId).build()).build();
        // The response is closed by try-with-resources, and only its status code is returned for
        // the test to assert on.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }

    @Test
    public void anIncomingCallRingsIsAnsweredAndAHangUpClosesIt() throws Exception {
        ReporterIMContext.init(RuntimeEnvironment.getApplication());
        AppDriver d = driver();
        d.signIn("reporter", "Reporter#2024");
        // This host has no ringtone: the phone is set to vibrate.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Seeds room 106 and a pending invite (state 0) for user 2, both used by the second call.
        // Room 105, used first, is not inserted by this test.
        server.getStore().table("rtc_rooms").insert(JSONObject.parseObject("{\"id\":106,\"title\":\"Night desk\",\"created_by\":1}"));
        server.getStore().table("rtc_invites").insert(JSONObject.parseObject("{\"room_id\":106,\"custom_id\":2,\"invited_by\":1,\"state\":0}"));
        // Only those asked into a room may come in.
        assertEquals(405, callInto(3, 105));
        assertEquals(200, callInto(1, 105));
        // A one-element array lets the await lambda keep the intent it found, since a lambda can
        // capture only effectively final locals.
        Intent[] ringing = new Intent[1];
        assertTrue(d.await(() -> (ringing[0] = next(RTCComingActivity.class)) != null));
        // The ringing screen is built from the captured intent, because Robolectric only records a
        // started activity and does not create it.
        RTCComingActivity coming = Robolectric.buildActivity(RTCComingActivity.class, ringing[0]).setup().get();
        d.current = coming;
        d.save();
        // The caller's name must come from the server's user data.
        assertEquals("Lin Wei", coming.<android.widget.TextView>findViewById(R.id.rtc_user_name).getText().toString());
        // Answering must finish the ringing screen and start the room, which follow then picks up.
        coming.findViewById(R.id.rtc_answer).performClick();
        assertTrue(coming.isFinishing());
        LiveRoom17Activity room = (LiveRoom17Activity) d.follow();
        // After the answer, user 2's invite to room 105 must reach state 1.
        assertTrue(d.await(() -> invite(105, 2).getIntValue("state") == 1));
        // While in a room no call rings; leaving it lets the next one through.
        new Instrumentation().callActivityOnDestroy(coming);
        // The room is finished and then destroyed by hand, as in the first test.
        room.finish();
        new Instrumentation().callActivityOnDestroy(room);

        // A second call, and the caller hangs up before it is answered.
        assertEquals(200, callInto(1, 106));
        assertTrue(d.await(() -> (ringing[0] = next(RTCComingActivity.class)) != null));
        coming = Robolectric.buildActivity(RTCComingActivity.class, ringing[0]).setup().get();
        // Pushes a notice for room 106 with the ended-call text while the second call still rings.
        // The app must respond by starting RTCComingActivity again with isHangup set.
        server.getStore().notify(2, 1, "Rtc", 5, 502, "Night desk", "the call was ended", 106);
        Intent hangUp = null;
        // Polls at most 100 times with 100 ms of idle time each, about ten seconds of looper time,
        // for that second start.
        for (int i = 0; i < 100 && hangUp == null; i++) {
            d.idle(100);
            hangUp = next(RTCComingActivity.class);
        }
        assertNotNull(hangUp);
        assertTrue(hangUp.getBooleanExtra("isHangup", false));
    }

    /**
     * Returns the whole window of an activity, as the root for AppDriver.find.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Takes started intents off Robolectric's queue until one targets the given class or the queue
     * runs dry. Intents for other screens are dropped, so later calls cannot see them. Returns
     * null when the queue holds no match.
     */
    private static Intent next(Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
