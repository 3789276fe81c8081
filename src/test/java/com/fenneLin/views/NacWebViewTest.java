/*
 * Checks that NacWebView reports each ad frame's state to the server. The page finish makes the
 * view ask the page for its frames, and getIframes is then fed four frame rectangles, one of them
 * empty. The overridden loadUrl captures the y of every scrollTo script, so the test can check
 * where the view moved. The run must end with the view destroyed and one code per ad id at the
 * server.
 */
package com.fenneLin.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenneLin.ReaderTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ReaderArea;

@RunWith(RobolectricTestRunner.class)
public class NacWebViewTest extends ReaderTestBase {
    @Test
    public void reportsEachAdFramesStateToTheServer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // offscreen, as the SDK runs it; page scale and frame belong to the engine, which Robolectric's web view
        // leaves at 0: give it scale 1 and the screen-sized frame the view lays itself out at
        List<String> scrolls = new ArrayList<>();
        NacWebView check = new NacWebView(host) {
            @Override
            public float getScale() {
                return 1f;
            }

            @Override
            public void loadUrl(String url) {
                if (url.startsWith("javascript:window.scrollTo")) {
                    // Keeps the text between the first comma and the last character, the y
                    // argument: scrollTo(x,365.0) gives 365.0.
                    scrolls.add(url.substring(url.indexOf(',') + 1, url.length() - 1));
                }
                super.loadUrl(url);
            }
        };
        // With left and top at 0, these give the view the layout params' width and height, which
        // the scroll positions are derived from.
        ReflectionHelpers.setField(check, "mRight", check.getLayoutParams().width);
        ReflectionHelpers.setField(check, "mBottom", check.getLayoutParams().height);
        String page = "http://news.reader.example/article/3";
        check.loadUrl(page);
        shadowOf(check).getWebViewClient().onPageFinished(check, page);
        // Waiting for the Client.getIframes script ensures the frame request was sent before the
        // answer is given below.
        waitFor(() -> shadowOf(check).getLastLoadedUrl().contains("Client.getIframes"));

        check.getIframes("[{\"rect\":{\"left\":10,\"top\":600,\"right\":310,\"bottom\":850},"
                + "\"params\":{\"pid\":\"reader\",\"ad_id\":\"as-blank\",\"channalCode\":\"ch1\",\"dsp\":\"d1\"}},"
                + "{\"rect\":{\"left\":10,\"top\":50,\"right\":310,\"bottom\":150},"
                + "\"params\":{\"pid\":\"reader\",\"ad_id\":\"as-top\",\"channalCode\":\"ch3\",\"dsp\":\"d3\"}},"
                + "{\"rect\":{\"left\":10,\"top\":700,\"right\":310,\"bottom\":712},"
                + "\"params\":{\"pid\":\"reader\",\"ad_id\":\"as-thin\",\"channalCode\":\"ch4\",\"dsp\":\"d4\"}},"
                + "{\"rect\":{},\"params\":{\"pid\":\"reader\",\"ad_id\":\"as-missing\",\"channalCode\":\"ch2\",\"dsp\":\"d2\"}}]", 2000);
        // The view is destroyed when its check is done, so this wait marks the end of the run
        // before the server's records are read.
        waitFor(() -> shadowOf(check).wasDestroyCalled());
        waitFor(() -> ReaderArea.adChecks.contains("as-missing=1") && ReaderArea.adChecks.contains("as-blank=2")
                && ReaderArea.adChecks.contains("as-top=2") && ReaderArea.adChecks.contains("as-thin=2"));
        // the 470-unit view centres each frame it does not show; the top frame and the empty one take it back to 0
        assertEquals(Arrays.asList("365.0", "0.0", "465.0", "0.0"), scrolls);
    }
}
