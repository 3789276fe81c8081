/*
 * Shows HTML passed in the intent extra "html" in a full-screen VideoWebView and passes back
 * presses to that view instead of the default activity handling.
 */
package com.fenneLin.activityComm;

import android.app.Activity;
import android.os.Bundle;

import com.fenneLin.views.VideoWebView;

public class VideoAdActivity extends Activity {
    private VideoWebView webView;

    @Override
    public void onBackPressed() {
        webView.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new VideoWebView(this);
        setContentView(webView);
        String content = getIntent().getStringExtra("html");
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
