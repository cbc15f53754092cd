package com.elneza.lili;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.LiliServer;

/** Base of the app's tests: the server stand-in on a loopback port, the app pointed at it, waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static LiliServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = LiliServer.start(0);
            System.setProperty("lili.server", "http://127.0.0.1:" + server.port() + "/console");
        }
    }

    /** Runs the main looper until the condition holds (Volley answers and background tasks arrive there). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
