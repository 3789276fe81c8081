/*
 * Robolectric tests that drive BdvSdk against a local stub server started before each test. They
 * check that loaded channels reach the callback and that an empty access key ends in onFailure.
 * They also check that a feedconfig reply switches the three statistic flags on for "128" and off
 * for "999", that the first resume of a new day counts one active day, and that recorded native
 * crashes stop the next decrypt. Asynchronous outcomes are awaited by polling a condition with
 * until.
 */
package com.aldevo;

import static com.renmerel.zzxw.Looper2.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import com.aldevo.feed.ChannelList;
import com.baidu.video.jni.JniInterface;
import com.aldevo.libbdvsdk.service.StatisticsService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;
import unnamed.AppConfig;
import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class BdvSdkTest {
    /**
     * Filled by the callback as id:name strings in delivery order, so the assert also fixes the
     * channel order.
     */
    private final List<String> names = new ArrayList<>();
    /**
     * Set by onFailure, so that until also stops waiting when loading fails.
     */
    private boolean failed;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        BdvSdk.setCallback(new BdvSdk.SdkCallback() {
            @Override
            public void onChannelsLoaded(List<ChannelList.Channel> channels) {
                for (ChannelList.Channel c : channels) {
                    names.add(c.id + ":" + c.name);
                }
            }

            @Override
            public void onFailure() {
                failed = true;
            }
        });
    }

    @Test
    public void requestChannelsDeliversServerChannels() throws Exception {
        BdvSdk.initialize(RuntimeEnvironment.getApplication(), "128");
        BdvSdk.requestChannels();
        // Waits for either outcome; after a failure the list is empty, and the equality assert
        // reports it.
        until(() -> !names.isEmpty() || failed);
        assertEquals("[1:推荐, 2:搞笑, 3:美食]", names.toString());
    }

    @Test
    public void serverErrorReachesOnFailure() throws Exception {
        String ak = AppConfig.accessKey;
        // The test expects an empty access key to end in onFailure rather than in a channel list.
        AppConfig.accessKey = "";
        try {
            BdvSdk.initialize(RuntimeEnvironment.getApplication(), "128");
            BdvSdk.requestChannels();
            until(() -> !names.isEmpty() || failed);
            assertTrue(failed);
        } finally {
            // Restored in finally because the field is static, so later tests keep the real key
            // even when the assert fails.
            AppConfig.accessKey = ak;
        }
    }

    @Test
    public void dailyFeedconfigTurnsStatisticsOnAndServiceInitsThem() throws Exception {
        BdvSdk.initialize(RuntimeEnvironment.getApplication(), "128");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BdvSdk.onActivityResume(activity);
        // the reply's switches are written a, b, c in turn
        until(() -> EventPrefs.isActEnabled() && EventPrefs.isTotalEnabled() && EventPrefs.isActExtEnabled());
        // the device ids and the key go to the server only, not to the log
        assertEquals("requestUrl = https://app.video.baidu.com/thapi/feedconfig", ShadowLog.getLogsForTag("hrtask").get(0).msg);
        // A pause followed by a second resume must leave the SDK initialized.
        BdvSdk.onActivityPause(activity);
        BdvSdk.onActivityResume(activity);
        assertTrue(BdvSdk.isInitialized());

        // Starts the statistics service with the init action, then sends it a play event with a
        // label; afterwards the SDK must still report itself initialized.
        Robolectric.buildService(StatisticsService.class, new Intent(StatisticsService.INTENT_ACTION_MTJ_INIT))
                .create().startCommand(0, 1);
        Intent event = new Intent(StatisticsService.INTENT_ACTION_MTJ_EVENT)
                .putExtra("eventId", "play").putExtra("label", "short_video");
        Robolectric.buildService(StatisticsService.class, event).create().startCommand(0, 2);
        assertTrue(BdvSdk.isInitialized());
    }

    @Test
    public void feedconfigTurnsStatisticsOffForOtherApps() throws Exception {
        BdvSdk.initialize(RuntimeEnvironment.getApplication(), "999");
        // The flags are forced on first, so the wait below can pass only if the feedconfig reply
        // turns them off.
        EventPrefs.setTotalEnabled(true);
        EventPrefs.setActExtEnabled(true);
        EventPrefs.setActEnabled(true);
        BdvSdk.onActivityResume(Robolectric.buildActivity(Activity.class).setup().get());
        until(() -> !EventPrefs.isActEnabled() && !EventPrefs.isTotalEnabled() && !EventPrefs.isActExtEnabled());
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; this is the same file that PrefStore and PrefsFactory
        // open.
        return RuntimeEnvironment.getApplication().getSharedPreferences("bdvsdk_sharedpref", 0);
    }

    @Test
    public void firstResumeOfANewDayCountsOnce() throws Exception {
        BdvSdk.initialize(RuntimeEnvironment.getApplication(), "999");
        EventPrefs.setTotalEnabled(true);
        EventPrefs.setActExtEnabled(true);
        long now = System.currentTimeMillis();
        // reported a second ago, last active two days ago
        prefs().edit().putLong("bdvsdk_event_lct", now - 1000).putLong("bdvsdk_event_lat", now - 2 * 86400000L).commit();
        BdvSdk.onActivityResume(Robolectric.buildActivity(Activity.class).setup().get());
        // The last activity two days back makes this resume the first of a new day, so the active
        // total must be exactly one.
        assertEquals(1, EventPrefs.getTotalActive());
    }

    @Test
    public void twoDecodeCrashesWithinADayStopTheNextDecode() throws Exception {
        ReflectionHelpers.setStaticField(JniInterface.class, "libraryLoaded", false); // to hold this test's application
        BdvSdk.initialize(RuntimeEnvironment.getApplication(), "128");
        // With no crashes recorded yet, the first decrypt must return the "{}" text.
        assertEquals("{}", JniInterface.getInstance().decrypt("7b7d", AppConstants.cipherKey));
        // the record two decodes leave when each takes the process down
        prefs().edit().putInt("jni_error_count", 2).putLong("jni_error_check_time", System.currentTimeMillis()).commit();
        try {
            // With two crashes recorded just now, the next decrypt must give null instead of a
            // result.
            assertNull(JniInterface.getInstance().decrypt("7b7d", AppConstants.cipherKey));
        } finally { // the library keeps this application's preferences for the next tests
            prefs().edit().clear().commit();
        }
    }
}
