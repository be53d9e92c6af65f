package com.drabetro.cloud.kitchen.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.CompoundButton;

import com.cytero.librarys.utils.PrefsUtils;
import com.drabetro.cloud.kitchen.auditnotice.ManuscriptAuditNoticeActivity;
import com.drabetro.reporter.activity.ReviewNoticeListActivity;
import com.drabetro.reporter.im.ConversationListHandler;
import com.drabetro.reporter.im.KitchenCustomizeMessage;
import com.drabetro.reporter.utils.ReporterIMContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import ynurl.com.testrong.R;

/** The rules notices rest on: which screen a system conversation opens, and when an arriving notice alerts. */
@RunWith(RobolectricTestRunner.class)
public class NoticeRulesTest {

    private static UIConversation conversation(Conversation.ConversationType type, String target) {
        Conversation c = new Conversation();
        c.setConversationType(type);
        c.setTargetId(target);
        return UIConversation.obtain(c, false);
    }

    @Test
    public void eachSystemTargetOpensItsNoticeScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationListHandler handler = new ConversationListHandler();
        String[] targets = {"AuditNtf", "Releases", "Contents", "Topic", "Atta", "Notice", "Dispatch", "Rtc"};
        Class<?>[] screens = {ReviewNoticeListActivity.class, ManuscriptAuditNoticeActivity.class,
                ManuscriptAuditNoticeActivity.class, ManuscriptAuditNoticeActivity.class, KitchenNoticeActivity.class,
                KitchenNoticeActivity.class, KitchenNoticeActivity.class, KitchenNoticeActivity.class};
        for (int i = 0; i < targets.length; i++) {
            handler.onConversationClick(activity, null, conversation(Conversation.ConversationType.SYSTEM, targets[i]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(i == 0 ? null : targets[i], started.getStringExtra("targetId"));
        }
        assertFalse(handler.onConversationClick(activity, null, conversation(Conversation.ConversationType.PRIVATE, "2")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Whether a notice arriving in this system conversation alerts (vibrates). */
    private static boolean alertFor(Context app, String target) {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
        KitchenCustomizeMessage content = new KitchenCustomizeMessage(
                "{\"content\":\"{\\\"type\\\":4,\\\"msg_type\\\":4,\\\"title\\\":\\\"A task\\\"}\"}".getBytes(StandardCharsets.UTF_8));
        Message message = Message.obtain(target, Conversation.ConversationType.SYSTEM, content);
        message.setReceivedTime(System.currentTimeMillis());
        message.setSentTime(System.currentTimeMillis());
        new ReporterIMContext(app).onReceived(message, 0);
        return shadowOf(vibrator).isVibrating();
    }

    @Test
    public void theNoticeSettingsDecideWhetherAnArrivingNoticeAlerts() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        assertTrue(alertFor(app, "Dispatch"));
        // The task switch of the notice settings silences task notices only.
        Activity settings = Robolectric.buildActivity(NoticeSettingsActivity.class).setup().get();
        ((CompoundButton) settings.findViewById(R.id.sw_new_msg_task)).setChecked(false);
        assertFalse(alertFor(app, "Dispatch"));
        assertTrue(alertFor(app, "Notice"));
        PrefsUtils.putValue(app, "new_msg_notice", false);
        assertFalse(alertFor(app, "Notice"));
    }
}
