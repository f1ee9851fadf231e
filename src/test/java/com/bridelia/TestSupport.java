package com.bridelia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bridelia.stubs.StubServers;

import java.util.concurrent.Callable;

/**
 * The stand-in servers, started once for all tests, and a wait that lets the main looper run.
 */
public final class TestSupport {
    private static StubServers servers;

    private TestSupport() {
    }

    public static synchronized StubServers servers() throws Exception {
        if (servers == null) {
            servers = new StubServers(100);
        }
        return servers;
    }

    /** runs the main looper until the condition holds, at most 10 s */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
