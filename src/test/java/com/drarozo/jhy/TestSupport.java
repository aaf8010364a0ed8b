package com.drarozo.jhy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarozo.jhy.tools.CacheUtil;
import com.drarozo.jhy.tools.RetrofitHttpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.OkHttpClient;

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

    /** Runs the main looper until every call the app sent is answered and handled and cond holds, for at most 10 s. */
    public static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!busy() && shadowOf(Looper.getMainLooper()).isIdle() && cond.call()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    /** Lets the calls still open be answered within the test that sent them; tests end with it. */
    public static void settle() throws Exception {
        waitFor("the answers", () -> true);
    }

    /** Whether the app's HTTP client still holds a queued or running call. */
    private static boolean busy() throws Exception {
        Field f = RetrofitHttpUtil.class.getDeclaredField("client");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(null);
        return client != null && client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0;
    }

    /** Waits for the next screen the app starts and returns its intent. */
    public static Intent next() throws Exception {
        final Intent[] got = new Intent[1];
        waitFor("a started screen", () -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Waits for the app to start a screen of class c, passing over others, and returns its intent. */
    public static Intent started(Class<?> c) throws Exception {
        Intent intent;
        do {
            intent = next();
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(c.getName()));
        return intent;
    }

    /** Builds the screen of class c that the app started. */
    public static <T extends Activity> T follow(Class<T> c) throws Exception {
        return Robolectric.buildActivity(c, started(c)).setup().get();
    }

    /** A finger put down in the middle of v, moved by dy and lifted. */
    public static void drag(View v, float dy) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dy != 0) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
