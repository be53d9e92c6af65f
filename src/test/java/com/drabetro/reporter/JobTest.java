package com.drabetro.reporter;

import com.drabetro.reporter.utils.ReporterIMContext;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import backend.BackendServer;

/**
 * The base of the job tests: the backend replacement for the test class, and a driver of the app's
 * screens. With -Dscreens=DIR each screen the driver brings up is saved under DIR/TestClass.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected static BackendServer server;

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

    /** A driver for one test; its screens are saved when -Dscreens is given. */
    protected AppDriver driver() {
        String screens = System.getProperty("screens");
        return new AppDriver(server, screens == null ? null : new File(screens, getClass().getSimpleName()));
    }
}
