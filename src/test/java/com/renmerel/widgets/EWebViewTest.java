/*
 * Builds an EWebView in a bare activity and checks it loads its URL with mixed content barred. It
 * then drives a download through its DownloadListener: the user confirms in the dialog, the file
 * downloader's service fetches the file from StubServer, and the test polls until an install
 * intent appears. The saved file, the install intent's content URI, the completion notification
 * and the folder used for an address without an extension are then checked.
 */
package com.renmerel.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.WebSettings;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.renmerel.util.DownloadPathUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EWebViewTest {

    @Test
    public void loadsItsUrlAndFetchesAHandedDownloadToItsSavePath() throws Exception {
        StubServer.start();
        // FileProvider keeps its roots in a static cache: drop those of an earlier test's data directory
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened before get(null) reads the map.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric binds no service by itself: hand FileDownloader's service binder to bindService.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class));
        // Registering the binder for that component makes the app's bindService hand back the
        // service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        EWebView web = new EWebView(activity, "http://news.libs.example/article/1.html");
        assertEquals("http://news.libs.example/article/1.html", shadowOf(web.getWebView()).getLastLoadedUrl());
        // MIXED_CONTENT_NEVER_ALLOW means an https page may not load http subresources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getWebView().getSettings().getMixedContentMode());

        String url = "http://dl.libs.example/apps/game.apk?size=5000";
        // The listener is the one EWebView registered on its WebView; the last argument is the
        // content length, 5000, the same size the URL's query names.
        shadowOf(web.getWebView()).getDownloadListener().onDownloadStart(url, "ua", "", "application/vnd.android.package-archive", 5000);
        // not on wifi: the user confirms in the dialog
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The expected file is computed from the same activity and URL that the download used.
        File saved = new File(DownloadPathUtils.getSavePath(activity, url));
        Intent install = null;
        // Each round advances the main looper 50 ms and sleeps 50 ms so the download's worker
        // threads progress; at most 200 rounds, about 20 seconds.
        for (int i = 0; i < 200 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            install = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer as a content URI under the app's FileProvider
        // authority, not as a file path.
        assertTrue(install.getDataString(), install.getDataString().startsWith("content://com.renmerel.app.fileprovider/"));
        byte[] body = Files.readAllBytes(saved.toPath());
        assertEquals(5000, body.length);
        // The first 19 bytes, the length of the expected string, must match it, so the file holds
        // the served body rather than an empty one.
        assertArrayEquals("/apps/game.apk/apps".getBytes(), java.util.Arrays.copyOf(body, 19));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.text" is the extras key for a notification's text; the first notification
        // posted must carry the completion text.
        assertEquals("下载完成", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
        // a download address without an extension is saved in the same folder
        assertEquals(saved.getParent(), new File(DownloadPathUtils.getSavePath(activity, "http://dl.libs.example/apps/game")).getParent());
    }
}
