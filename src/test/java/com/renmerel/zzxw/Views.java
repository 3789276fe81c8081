package com.renmerel.zzxw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

/** Test support: the web view inside a page, and the web page a tap opened. */
public final class Views {

    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next activity started (skipping none): asserts it is CommonWebViewActivity with this title and URL. */
    public static void assertPage(String title, String url) {
        Intent page = next();
        assertEquals("com.renmerel.zzxw.activity.CommonWebViewActivity", page.getComponent().getClassName());
        assertEquals(title + " " + url, page.getStringExtra("WEB_TITLE") + " " + page.getStringExtra("WEB_URL"));
    }

    public static Intent next() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }
}
