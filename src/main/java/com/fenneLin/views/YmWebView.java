/*
 * A CommonWebView that turns on zoom, DOM storage and wide viewport and loads bookstore pages from
 * the configured "putinurl" setting or a default. It loads them only once AppConfig reports a user
 * id above zero; otherwise it asks RewardApi for a user and retries. After a page finishes it can
 * switch off the page's swiper touch, and page script can open the reader through openReader.
 */
package com.fenneLin.views;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenneLin.config.AppConfig;
import com.fenneLin.utils.RewardApi;
import com.fenneLin.utils.StringUtils;

public class YmWebView extends CommonWebView {
    public YmWebView(Context context) {
        super(context);
    }

    public YmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YmWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts user lookups made by openBookStore; the count is shared by all its calls on this
     * view.
     */
    private int iRetryCount = 0;
    /**
     * Recurses through the lookup callback: while no user exists, passes 1 to 3 each send one
     * request and retry on its reply, whatever code it carries, and the fourth pass without a user
     * shows a toast and stops.
     */
    private void openBookStore(final String url){
        if (AppConfig.getUser().getUserId() > 0)
            loadUrl(url);
        else {
            if (iRetryCount >= 3) {
                Toast.makeText(getContext(), "用户初始化失败", Toast.LENGTH_SHORT).show();
                return;
            }
            iRetryCount++;
            RewardApi.GetImeiUser(new RewardApi.DataCallback() {
                @Override
                public boolean OnNewDataArrived(int iDataType, int code, Object data, Object... args) {
                    openBookStore(url);
                    return true;
                }
            });
        }
    }

    /**
     * Read in onPageFinished, so it affects every page that finishes loading after this call.
     */
    private boolean iDisableSwiperTouch = false;
    public void disableSwiperTouch(){
        iDisableSwiperTouch = true;
    }

    @Override
    protected void initWebview() {
        super.initWebview();
        WebSettings settings = getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Built-in pinch zoom stays on while its on-screen buttons are hidden, from API level 11
        // up.
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT > 8) {
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        setLongClickable(true);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setDrawingCacheEnabled(true);
        setWebViewClient(new CommonWebView.DefaultWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (iDisableSwiperTouch) {
                    // The script checks that the page defines setSwiperTouchable before calling
                    // it, so pages without it are left unchanged.
                    view.loadUrl("javascript:if(window.setSwiperTouchable){window.setSwiperTouchable(false)}");
                }
                super.onPageFinished(view, url);
            }
        });
    }

    public void openBookShelf(){
        String sUrl = AppConfig.GetString("putinurl", null);
        Uri uri = Uri.parse((StringUtils.isBlank(sUrl)) ? "http://bookstore.example/" : sUrl);
        StringBuilder builder = new StringBuilder();
        builder.append(uri.getScheme()).append("://").append(uri.getHost()).append("/app/recent");
        if (StringUtils.isNotBlank(uri.getQuery())) {
            builder.append("?");
            builder.append(uri.getQuery());
        }
        openBookStore(builder.toString());
    }

    public void openBookStore(){
        String sUrl = AppConfig.GetString("putinurl", null);
        openBookStore((StringUtils.isBlank(sUrl)) ? "http://bookstore.example/" : sUrl);
    }

    @JavascriptInterface
    public void openReader(final String bookUrl){
        // Methods exposed to JavaScript run on a WebView background thread, so the call is posted
        // to this view's UI thread before it reaches YmConfig.
        post(new Runnable() {
            @Override
            public void run() {
                YmConfig.openReader(bookUrl);
            }
        });
    }

    public void refresh(){
        reload();
    }

}
