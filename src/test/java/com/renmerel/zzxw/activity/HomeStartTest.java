/*
 * Starts HomeActivity twice with no user logged in. The first start must show the new-user dialog.
 * The second start must show no further dialog within 3 s, and a back press then needs a second
 * press to exit.
 */
package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.renmerel.zzxw.dialog.NewUserDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Home's start for a new user (the logged-in start's server calls: LoginActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void aNewUserSeesTheNewUserDialogOnceAndASecondBackExits() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.0"; // up to date
        Robolectric.buildActivity(HomeActivity.class).setup();
        until(() -> ShadowDialog.getLatestDialog() instanceof NewUserDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // The count after the first start is the baseline that the second start must not raise.
        int shown = ShadowDialog.getShownDialogs().size();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The 3 s run gives delayed start-up dialogs time to appear.
        run(3000);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        home.onBackPressed();
        // The run lets the toast post; the second press follows without waiting, which is what
        // makes it exit.
        run(100);
        assertEquals("再按一次返回将退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
