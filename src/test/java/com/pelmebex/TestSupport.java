package com.pelmebex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelmebex.stub.server.StubServer;

import java.util.concurrent.Callable;

/**
 * Test helpers: the stub server in-process, with the host setting pointed at it, and waiting
 * for a request to come back to the main thread.
 */
public class TestSupport {

    private static int port;

    /** Starts the stub server once and points the app at it; call before the app starts. */
    public static synchronized int server() throws Exception {
        if (port == 0) {
            port = StubServer.start(0);
        }
        System.setProperty("lottery.host", "127.0.0.1:" + port);
        return port;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
