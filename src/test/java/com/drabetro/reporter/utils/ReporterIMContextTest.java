/*
 * Starts an in-memory BackendServer, points RongIM at it, registers both custom message types,
 * creates a ReporterIMContext and subscribes the test to the default EventBus. The test connects a
 * user and has the backend post a review notice. It then idles the main looper until a review-list
 * refresh event arrives. stopServer undoes the setup in reverse order: EventBus, RongIM session,
 * server.
 */
package com.drabetro.reporter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.im.CustomizeMessage;
import com.drabetro.reporter.im.KitchenCustomizeMessage;
import com.drabetro.reporter.model.EBEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.ImEndpoints;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/** A review notice the backend posts to a user's SYSTEM conversation reaches ReporterIMContext's routing. */
@RunWith(RobolectricTestRunner.class)
public class ReporterIMContextTest {
    private BackendServer server;
    /**
     * Every EBEntity posted on the default EventBus while this test is registered, in the order
     * received.
     */
    private final List<EBEntity> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EBEntity entity) {
        events.add(entity);
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take a free port; getUrl then gives the address handed to
        // RongIM.init.
        server = new BackendServer(0);
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        RongIM.init(app, server.getUrl());
        // Both message types are registered before any message arrives, so the received content
        // can be cast to CustomizeMessage below.
        RongIM.registerMessageType(CustomizeMessage.class);
        RongIM.registerMessageType(KitchenCustomizeMessage.class);
        new ReporterIMContext(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        RongIM.getInstance().logout();
        server.stop();
    }

    @Test
    public void aReviewNoticeForTheUserIsRoutedToTheReviewList() {
        RongIM.connect("im-token-2", null);
        ImEndpoints.postSystem(server.getStore(), "2", "AuditNtf", ImEndpoints.REVIEW, "{\"type\":\"pass\",\"contentid\":7}");
        // Polls for up to ten seconds, idling the main looper 50 ms at a time; the assertTrue
        // fails the test once the deadline has passed. If several refresh events arrive, the last
        // one is kept.
        long end = System.currentTimeMillis() + 10000;
        EBEntity event = null;
        while (event == null) {
            assertTrue("no review list refresh", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (EBEntity e : events) {
                if (e.operatorFlag == EBOperator.CMS_IM_REFRESH_REVIEW_LIST) event = e;
            }
        }
        // The event's object is the received Message: its target id is the sender "AuditNtf", and
        // its content keeps the posted JSON unchanged.
        Message message = (Message) event.object;
        assertEquals("AuditNtf", message.getTargetId());
        assertEquals("{\"type\":\"pass\",\"contentid\":7}", ((CustomizeMessage) message.getContent()).getContent());
        // The alert that follows (notification status asked of the server, then sound) runs without failing.
        for (long until = System.currentTimeMillis() + 1500; System.currentTimeMillis() < until; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
