package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.renmerel.app.R;
import com.renmerel.util.DownloadPathUtils;
import com.renmerel.zzxw.Views;
import com.renmerel.zzxw.dialog.UpdateDialog;
import com.renmerel.zzxw.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void versionBelowTheServersMinimumMustUpdateAndGetsThePackageInstalled() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // installed 0.9.0; the server's minimum is 1.0.0 and its newest 1.2.0
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        Robolectric.buildActivity(HomeActivity.class).setup();
        until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        // a forced update: no close button, and back does not dismiss it
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_update_close).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_update).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, download).handleIntent();
        NumberProgressBar progress = dialog.findViewById(R.id.view_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(100, progress.getProgress());
        assertFalse(dialog.isShowing());

        // the downloaded package goes to the installer
        Intent install = Views.next();
        while (!Intent.ACTION_VIEW.equals(install.getAction())) {
            install = Views.next();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertEquals(65536, new File(DownloadPathUtils.getSavePath(app, "https://news.service.example/download/app-1.2.0.apk")).length());
    }
}
