package com.fenneLin.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenneLin.ReaderTestBase;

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
        NacWebView check = new NacWebView(host) {
            @Override
            public float getScale() {
                return 1f;
            }
        };
        ReflectionHelpers.setField(check, "mRight", check.getLayoutParams().width);
        ReflectionHelpers.setField(check, "mBottom", check.getLayoutParams().height);
        String page = "http://news.reader.example/article/3";
        check.loadUrl(page);
        shadowOf(check).getWebViewClient().onPageFinished(check, page);
        waitFor(() -> shadowOf(check).getLastLoadedUrl().contains("Client.getIframes"));

        check.getIframes("[{\"rect\":{\"left\":10,\"top\":600,\"right\":310,\"bottom\":850},"
                + "\"params\":{\"pid\":\"reader\",\"ad_id\":\"as-blank\",\"channalCode\":\"ch1\",\"dsp\":\"d1\"}},"
                + "{\"rect\":{},\"params\":{\"pid\":\"reader\",\"ad_id\":\"as-missing\",\"channalCode\":\"ch2\",\"dsp\":\"d2\"}}]", 2000);
        waitFor(() -> shadowOf(check).wasDestroyCalled());
        waitFor(() -> ReaderArea.adChecks.contains("as-missing=1") && ReaderArea.adChecks.contains("as-blank=2"));
    }
}
