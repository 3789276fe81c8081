/*
 * Checks DownloadService's resume path against StubServer. resume fetches the whole file directly,
 * keeps its first bytes as a .apk.tmp partial, then starts the service with the continuedown extra
 * and a tracking URL. Each test waits until the server has seen the tracking hit, and treats that
 * hit as the end of the service's work. It then compares the final .apk with the bytes fetched
 * directly. The first test also checks the Range header sent, the completion broadcast and the
 * notification channel; the second covers a host that ignores the range.
 */
package com.fenneLin.activityComm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenneLin.ReaderTestBase;
import com.fenneLin.http.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReaderArea;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends ReaderTestBase {
    @Test
    public void resumesPartialFileAndBroadcastsCompletion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir("downloads");
        // reaches the stand-in server by the setting
        byte[] whole = resume("http://download.reader.example/novel-app.apk?size=50000", "novel-app", 20000, "7", "c42");

        File apk = new File(dir, "novel-app.apk");
        // The tracking URL with the click id appended arrives at the server as
        // /cpd?ad=7&click_id=c42; the file is read only after this hit is seen.
        waitFor(() -> ReaderArea.trackHits.contains("/cpd?ad=7&click_id=c42"));
        // The finished file must equal all 50000 bytes, so the 20000 kept bytes and the resumed
        // tail must join with nothing lost or repeated.
        assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
        // The service must ask for the rest from byte 20000, the length of the partial file, with
        // an open end.
        assertTrue(ReaderArea.ranges.contains("bytes=20000-"));
        // The completion broadcast must be explicit: addressed to AppInstallReceiver by component,
        // not only by its action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.renmerel.app.download.complete".equals(i.getAction())
                        && AppInstallReceiver.class.getName().equals(i.getComponent().getClassName())));
        // the progress notices' channel lets them show
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null for an unknown id, so this line throws unless the
        // service has created the ibnchannel channel.
        assertEquals(NotificationManager.IMPORTANCE_LOW, notices.getNotificationChannel("ibnchannel").getImportance());
    }

    @Test
    public void resumeAnsweredWithTheWholeFileStartsOver() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("downloads");
        // a host that answers a range with 200 and all bytes
        byte[] whole = resume("http://dl.libs.example/reader-game.apk?size=30000", "reader-game", 10000, "8", "c43");

        waitFor(() -> ReaderArea.trackHits.contains("/cpd?ad=8&click_id=c43"));
        // Although 10000 bytes were kept, the result must be exactly the 30000 served bytes, so
        // data from a non-range reply must replace the partial rather than be appended to it.
        assertArrayEquals(whole, Files.readAllBytes(new File(dir, "reader-game.apk").toPath()));
    }

    /** Leaves the file's first bytes as a partial download, then starts the service to resume it; gives the whole file. */
    private static byte[] resume(String url, String title, int partialBytes, String ad, String clickId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] whole;
        // The expected bytes are fetched at the address HttpManager.target gives for the URL, the
        // same server the service downloads from.
        try (InputStream in = new URL(HttpManager.target(url)).openStream()) {
            whole = in.readAllBytes();
        }
        File dir = app.getExternalFilesDir("downloads");
        // The partial is named title plus .apk.tmp in the downloads directory; the title and path
        // extras below point the service at it.
        try (FileOutputStream partial = new FileOutputStream(new File(dir, title + ".apk.tmp"))) {
            partial.write(Arrays.copyOf(whole, partialBytes));
        }
        // continuedown asks for a resume; path and title together locate both the partial and the
        // final .apk.
        Intent start = new Intent(app, DownloadService.class).putExtra("downurl", url).putExtra("title", title)
                .putExtra("path", dir.getAbsolutePath()).putExtra("continuedown", true)
                .putExtra("cpd_report_urls", "http://track.reader.example/cpd?ad=" + ad).putExtra("click_id", clickId);
        // create then startCommand(0, 1) delivers the intent as a started service receives it; the
        // download goes on after this returns, which is why callers wait.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        return whole;
    }
}
