package com.fenneLin.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Web view for video ads: plays media without a tap and shows a video's full-screen view over the activity.
 */
public class VideoWebView extends CommonWebView {
    private View fullScreenView;
    private WebChromeClient.CustomViewCallback fullScreenCallback;

    public VideoWebView(Context context) {
        super(context);
    }

    @Override
    protected void initWebview() {
        super.initWebview();
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new DefaultChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                fullScreenView = view;
                fullScreenCallback = callback;
                ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(view);
            }

            @Override
            public void onHideCustomView() {
                leaveFullScreen();
            }
        });
    }

    private void leaveFullScreen() {
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).removeView(fullScreenView);
        fullScreenView = null;
        fullScreenCallback.onCustomViewHidden();
    }

    /** Back leaves full screen, else goes back in the page's history, else closes the activity. */
    public void onBackPressed() {
        if (fullScreenView != null)
            leaveFullScreen();
        else if (canGoBack())
            goBack();
        else
            ((Activity) getContext()).finish();
    }
}
