/*
 * Checks that YmWebView's openBookStore loads the bookstore page once the SDK has a user id, and
 * that openReader starts SurveyWebView with the book URL in its url extra.
 */
package com.fenneLin.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenneLin.ReaderTestBase;
import com.fenneLin.activityComm.SurveyWebView;
import com.fenneLin.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YmWebViewTest extends ReaderTestBase {
    @Test
    public void loadsBookstoreOnceItHasAUserAndOpensTheReader() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        YmWebView store = new YmWebView(host);
        host.setContentView(store);
        store.openBookStore();
        // Waits on the loaded URL rather than a fixed time; by then the next line expects a
        // positive user id to exist.
        waitFor(() -> "http://bookstore.example/".equals(shadowOf(store).getLastLoadedUrl()));
        assertTrue(AppConfig.getUser().getUserId() > 0);

        store.openReader("http://book.reader.example/book/3");
        // peekNextStartedActivity looks without removing, so the following getNextStartedActivity
        // still returns the same intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SurveyWebView.class.getName(), next.getComponent().getClassName());
        assertEquals("http://book.reader.example/book/3", next.getStringExtra("url"));
    }
}
