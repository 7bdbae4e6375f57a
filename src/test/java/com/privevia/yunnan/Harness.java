/*
 * Gives every Robolectric test one shared server and, after each test, waits until the network
 * work it started has finished and its callbacks have run. requestsInFlight reads the private
 * executors of ApiClient and xUtils by reflection and sums running and queued work, and waitUntil
 * pumps the main looper every 20 ms so callbacks posted from those threads run on the test thread.
 */
package com.privevia.yunnan;

import static org.junit.Assert.fail;

import com.privevia.yunnan.http.client.ApiClient;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.task.PriorityExecutor;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Base of every test class, and its helpers: the stand-in server in this JVM, and waiting for the
 * app's background work. ApiClient and xUtils outlive a test, so each test waits for the replies
 * it started; one that came later would reach the next test's main looper.
 */
public abstract class Harness {

    /**
     * Static, so one server lives for the whole JVM run and is shared by all test classes.
     */
    private static StandInServer server;

    @Before
    public void startServer() {
        server();
    }

    @After
    public void waitForReplies() {
        // Both conditions are needed: a finished call may still have its callback waiting on the
        // main looper.
        waitUntil("replies to the requests of this test",
                () -> requestsInFlight() == 0 && ShadowLooper.shadowMainLooper().isIdle());
    }

    /** Requests of ApiClient's OkHttp client and of xUtils (http, cache and image pools) not yet answered. */
    private static int requestsInFlight() {
        int n = 0;
        // ApiClient.INSTANCE's private client; while it is null nothing of it is counted.
        OkHttpClient client = (OkHttpClient) field(ApiClient.class.getName(), "client", ApiClient.INSTANCE);
        if (client != null) {
            Dispatcher dispatcher = client.getDispatcher();
            n += dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount();
        }
        // Static pools, so the instance argument is null; a class or field not found fails the
        // test with IllegalStateException.
        for (Object executor : new Object[] {field("org.xutils.http.HttpTask", "HTTP_EXECUTOR", null),
                field("org.xutils.http.HttpTask", "CACHE_EXECUTOR", null), field("org.xutils.image.ImageLoader", "EXECUTOR", null)}) {
            ThreadPoolExecutor pool = ((PriorityExecutor) executor).getThreadPoolExecutor();
            n += pool.getActiveCount() + pool.getQueue().size();
        }
        return n;
    }

    private static Object field(String owner, String name, Object of) {
        try {
            Field f = Class.forName(owner).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stand-in server once on a free port and points the app at it. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port.
                server = StandInServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Set once; later calls return the same server without touching the property.
            System.setProperty("server", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that becomes true on the
            // last pump still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without failing, so an interrupted wait
                // ends quietly.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits until the latest toast reads {@code text}. */
    public static void waitForToast(String text) {
        // Only the latest toast counts: if another toast follows the expected one, the wait runs
        // until the timeout.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
