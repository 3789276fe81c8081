/*
 * Checks that VideoAdActivity loads its html extra through loadDataWithBaseURL into a web view
 * placed as the first child of the content frame. Back must first navigate the web view's history,
 * and finish the activity only once the view cannot go back.
 */
package com.fenneLin.activityComm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenneLin.ReaderTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class VideoAdActivityTest extends ReaderTestBase {
    @Test
    public void showsTheHtmlAndBackGoesToTheWebViewFirst() {
        String html = "<html><body><video src=\"http://ad.reader.example/v.mp4\" autoplay></video></body></html>";
        VideoAdActivity activity = Robolectric.buildActivity(VideoAdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoAdActivity.class).putExtra("html", html)).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(html, shadow.getLastLoadDataWithBaseURL().data);

        // setCanGoBack controls what canGoBack returns on the shadow, letting the test pick each
        // branch of the back handling without real history.
        shadow.setCanGoBack(true);
        activity.onBackPressed();
        // Exactly one goBack and no finish: the back press was used by the web view.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
