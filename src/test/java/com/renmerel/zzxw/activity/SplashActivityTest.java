/*
 * Robolectric tests that drive the splash screen against a stub server started before each test. A
 * new user grants the permissions through the activity Splash starts, then watches the server's
 * splash ad count down under the skip button and lands on the login guide, whose skip opens home
 * and stores JUMP_LOGIN. A logged-in user who leaves with back during the countdown opens nothing,
 * and one who taps skip goes straight home. The helper next() polls the started-activity queue,
 * because Splash starts its following screen only after looper work.
 */
package com.renmerel.zzxw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.app.R;
import com.renmerel.provider.preference.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import stubserver.StubServer;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The permissions in the exact order Splash must request them; the result array at the grant
     * step answers them in the same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Shared by both tests for reading the started-activity queue and granting permissions.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newUserSeesTheAdThenTheGuideWhoseSkipOpensHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash asks for the permissions; the user allows them
        Intent ask = shadowOf(app).getNextStartedActivity();
        // Comparing as lists checks both which permissions are asked for and their order.
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(ask.getStringArrayExtra("KEY_INPUT_PERMISSIONS")));
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The requesting activity is built from whatever class the intent names, so the test holds
        // whichever activity Splash uses for the request.
        Activity bridge = Robolectric.buildActivity(Class.forName(ask.getComponent().getClassName()).asSubclass(Activity.class), ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        // Building that activity also queues the system's permission dialog; draining it keeps
        // next() from returning it instead of Splash's next screen.
        shadowOf(app).getNextStartedActivity(); // the system's permission dialog
        // Reuses the bridge's own request code so its callback accepts the result; each 0 is
        // PERMISSION_GRANTED, one per permission.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0, 0});

        // the XPand splash ad from the server, under the "跳过 N" countdown
        TextView skip = splash.findViewById(R.id.btn_jump);
        RelativeLayout layout = splash.findViewById(R.id.layout_splash);
        // The skip button becomes visible only once the ad is up, so the test polls instead of
        // waiting a fixed time.
        until(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals("跳过 3", skip.getText().toString());
        assertTrue(layout.getChildAt(0) instanceof ImageView);
        // Two seconds of looper time take the label from 3 to 1, one step per second.
        run(2000);
        assertEquals("跳过 1", skip.getText().toString());

        Intent guide = next();
        assertEquals(LoginGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        LoginGuideActivity guideScreen = Robolectric.buildActivity(LoginGuideActivity.class, guide).setup().get();
        guideScreen.findViewById(R.id.btn_jump).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceHelper.getBoolean("JUMP_LOGIN", false));
    }

    @Test
    public void loggedInUserGoesFromSplashStraightHome() throws Exception {
        PreferenceHelper.setString("USER_INFO", "{\"userGid\":\"ug1\",\"userId\":\"1\",\"userToken\":\"t1\"}");
        // Granted up front, so this test goes through no permission request.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // left with back during the countdown, the splash opens nothing afterwards
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        until(() -> left.get().findViewById(R.id.btn_jump).getVisibility() == View.VISIBLE);
        left.get().onBackPressed();
        // Destroying the controller after back must cancel the pending countdown; the five seconds
        // below outlast the three-second count.
        left.pause().stop().destroy();
        run(5000);
        assertNull(shadowOf(app).getNextStartedActivity());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.btn_jump);
        until(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Polls until the app has started an activity and returns that intent; the one-element array
     * lets the lambda keep the intent it dequeued, since a lambda cannot assign a local.
     */
    private Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
