package com.renmerel.zzxw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

/** Test support: the web view inside a page, and the web page a tap opened. */
public final class Views {

    public static WebView webView(View view) {
        WebView found = view instanceof WebView ? (WebView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = webView(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** Asserts the next activity started it is CommonWebViewActivity with this title and URL. */
    public static void assertPage(String title, String url) {
        Intent page = next();
        assertEquals("com.renmerel.zzxw.activity.CommonWebViewActivity", page.getComponent().getClassName());
        assertEquals(title + " " + url, page.getStringExtra("WEB_TITLE") + " " + page.getStringExtra("WEB_URL"));
    }

    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
