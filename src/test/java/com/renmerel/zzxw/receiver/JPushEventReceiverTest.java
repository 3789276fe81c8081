/*
 * Sends the broadcasts the JPush SDK would send and checks how the app's receiver reacts. It
 * checks that a registration id is saved to preferences, and that an opened notification starts
 * activities from the scheme in its extras. Whether HomeActivity is started first depends on the
 * static flag App.IS_HOME_PAGE_START, which the test sets before each push. Robolectric records
 * started activities, and getNextStartedActivity pops them one at a time.
 */
package com.renmerel.zzxw.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renmerel.app.App;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.activity.HomeActivity;
import com.renmerel.zzxw.activity.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JPushEventReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theRegistrationIdIsStoredAndAnOpenedNotificationOpensHomeThenItsScheme() {
        push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "1a0018970a5c8ab1");
        assertEquals("1a0018970a5c8ab1", PreferenceHelper.getString("REGISTRATION_ID", ""));

        String scheme = "weshare://newslook.detail/{\"url\":\"https://news.service.example/article/re001.html\",\"newsId\":\"re001\"}";
        App.IS_HOME_PAGE_START = false; // the app is not running
        // The scheme contains JSON itself, so its quotes are escaped before it is embedded as the
        // "scheme" value of the extra's JSON.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"scheme\":\"" + scheme.replace("\"", "\\\"") + "\"}");
        Intent page = shadowOf(app).getNextStartedActivity(); // the latest first: Home was started before the page
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(scheme, page.getDataString());
        // Resolving the started intent through the package manager shows that the app's manifest
        // sends this scheme to NewsDetailActivity.
        assertEquals(NewsDetailActivity.class.getName(), app.getPackageManager().resolveActivity(page, 0).activityInfo.name);

        App.IS_HOME_PAGE_START = true; // Home is up: only the scheme's page opens
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"scheme\":\"weshare://newslook.home/main?tab=task\"}");
        assertEquals("weshare://newslook.home/main?tab=task", shadowOf(app).getNextStartedActivity().getDataString());
        // The queue is empty after the one page intent, so no HomeActivity was started while the
        // flag was true.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A broadcast as the push SDK sends it to the app. */
    private void push(String action, String key, String value) {
        // The category and package are both the app's package name, so only the app's own
        // receivers get the broadcast. Idling the main looper afterwards runs the receiver before
        // the caller's assertions.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName()).putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
