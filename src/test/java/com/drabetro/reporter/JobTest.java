package com.drabetro.reporter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drabetro.reporter.utils.ReporterIMContext;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import backend.ApiError;
import backend.BackendServer;
import backend.Route;
import io.rong.imlib.RongIMClient;
import network.http.RequestSender;
import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The base of the job tests: the backend replacement for the test class, and a driver of the app's
 * screens. With -Dscreens=DIR each screen the driver brings up is saved under DIR/TestClass.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected static BackendServer server;

    /** Tasks of the app's Rx io scheduler (KitchenRequest's calls) waiting or running. */
    private static final AtomicInteger RX_IO_TASKS = new AtomicInteger();

    static {
        ExecutorService pool = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "rx-io");
            thread.setDaemon(true);
            return thread;
        });
        Scheduler counted = Schedulers.from(task -> {
            RX_IO_TASKS.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    RX_IO_TASKS.decrementAndGet();
                }
            });
        });
        RxJavaHooks.setOnIOScheduler(io -> counted);
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer(0);
        server.start();
        System.setProperty(KitchenConfig.BACKEND_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Later test classes find the app's own backend setting again. */
    @AfterClass
    public static void clearBackendProperty() {
        System.clearProperty(KitchenConfig.BACKEND_PROPERTY);
    }

    /**
     * The IM context is made once per process and keeps the application it was made with; each
     * test runs in a new application, as a fresh process, so the app makes it again on sign-in.
     */
    @Before
    public void forgetTheImContextOfAnEarlierTest() throws ReflectiveOperationException {
        Field instance = ReporterIMContext.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * A test ends as the app's process would: the IM client signs out, and each request the app
     * started (KitchenRequest's, ReporterApi's, the IM client's) is answered and its answer handled
     * on the main thread, so that no answer reaches the next test's application.
     */
    @After
    public void answerTheAppsRequests() {
        RongIMClient.getInstance().logout();
        assertTrue("requests still unanswered at the end of the test", driver().await(() -> RX_IO_TASKS.get() == 0
                && RequestSender.running() == 0 && RongIMClient.getInstance().isIdle()
                && shadowOf(Looper.getMainLooper()).isIdle()));
    }

    /** The next call of the path fails with a 503, as a network fault would; later calls reach its own route. */
    @SuppressWarnings("unchecked")
    protected static void failNext(String path) throws ReflectiveOperationException {
        Field routes = BackendServer.class.getDeclaredField("routes");
        Field flags = BackendServer.class.getDeclaredField("flags");
        routes.setAccessible(true);
        flags.setAccessible(true);
        Route own = ((Map<String, Route>) routes.get(server)).get(path);
        Integer ownFlags = ((Map<String, Integer>) flags.get(server)).get(path);
        AtomicBoolean failed = new AtomicBoolean();
        server.route(path, ownFlags == null ? 0 : ownFlags, call -> {
            if (!failed.getAndSet(true)) throw new ApiError(503, "busy");
            return own.handle(call);
        });
    }

    /** A driver for one test; its screens are saved when -Dscreens is given. */
    protected AppDriver driver() {
        String screens = System.getProperty("screens");
        return new AppDriver(server, screens == null ? null : new File(screens, getClass().getSimpleName()));
    }
}
