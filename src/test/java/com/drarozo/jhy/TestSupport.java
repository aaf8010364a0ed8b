package com.drarozo.jhy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarozo.jhy.tools.CacheUtil;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * What the tests share: the backend stand-in, a logged-in session and waiting for answers.
 */
public class TestSupport {
    private static BackendServer backend;

    /** Starts the backend once per JVM, points the app at it and restores its seed data. */
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = new BackendServer(0);
            backend.start();
        }
        System.setProperty("jhy.api.url", "http://127.0.0.1:" + backend.getPort() + "/");
        backend.reset();
    }

    /** Logs the seed user in on the server and keeps the session, as the app does after a login. */
    public static void login(String phone) {
        CacheUtil.putString("JSESSIONID", backend.openSession(phone));
    }

    /** Runs the main looper until cond holds, for at most 10 s. */
    public static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            Thread.sleep(10);
        }
    }
}
