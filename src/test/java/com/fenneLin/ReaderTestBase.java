package com.fenneLin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenneLin.ymsdk.YmSdk;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Starts the stand-in server and forgets the SDK's process state a previous test's application left. */
public abstract class ReaderTestBase {
    @Before
    public void startServerAndResetSdk() throws Exception {
        StubServer.start();
        ReflectionHelpers.setStaticField(YmSdk.class, "appContext", null);
        ReflectionHelpers.setStaticField(YmSdk.class, "appId", null);
        ReflectionHelpers.setStaticField(YmSdk.class, "started", false);
    }

    /** Runs the main looper, its clock 100 ms a step, until the condition holds (requests answer meanwhile), at most 15 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }
}
