/*
 * Logs in a user against the stub server, checks that an intent for TestActivity resolves in the
 * manifest, then taps its auth button and waits for the coin toast to show the server's reward of
 * 100.
 */
package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmerel.app.R;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.net.api.Calls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void rewardVideoEarnsTheServersCoin() throws Exception {
        StubServer.start();
        // logged in as LoginActivity leaves it
        PreferenceHelper.setString("USER_INFO", new Gson().toJson(Calls.login("13800001414")));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TestActivity.class);
        // resolveActivity gives null when no manifest entry matches, so this proves TestActivity
        // is declared.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();

        test.findViewById(R.id.btn_auth).performClick();
        // the reward video plays, its reward is verified and the server grants the encourage coin
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("+100", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_coin)).getText().toString());
    }
}
