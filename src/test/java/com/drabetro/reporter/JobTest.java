package com.drabetro.reporter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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

    /** The next test class starts with the app's own backend setting. */
    @AfterClass
    public static void clearBackendProperty() {
        System.clearProperty(KitchenConfig.BACKEND_PROPERTY);
    }

    /** A driver for one test; its screens are saved when -Dscreens is given. */
    protected AppDriver driver() {
        String screens = System.getProperty("screens");
        return new AppDriver(server, screens == null ? null : new File(screens, getClass().getSimpleName()));
    }
}
