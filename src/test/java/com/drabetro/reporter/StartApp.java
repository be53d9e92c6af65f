package com.drabetro.reporter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drabetro.reporter.activity.DrabeTroActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendServer;

/**
 * The start command (see README): the backend replacement on this machine, then the app under
 * Robolectric from its launcher activity, signed in through the screens with -Daccount and
 * -Dpassword, to the main screen. Each screen is saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer(Integer.getInteger("port", 0));
        server.start();
        System.setProperty(KitchenConfig.BACKEND_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void run() {
        AppDriver driver = new AppDriver(server, new File("target/screens"));
        driver.login(driver.startToLogin(), System.getProperty("account", "editor"),
                System.getProperty("password", "Newsroom#2024"));
        driver.follow();
        Activity main = driver.enterSmsCode();
        driver.idle(2000);
        driver.save();
        System.out.println("Reached " + main.getClass().getSimpleName() + "; screens in target/screens");
        assertTrue(main instanceof DrabeTroActivity);
    }
}
