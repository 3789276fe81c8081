/*
 * Hosts an EWebView built in code inside the fragment's FrameLayout root, loads the URL passed as
 * the "url" argument and exposes a JsBridge to page scripts under the name weshare. loadData then
 * forwards the web view's scroll and page callbacks to two optional listeners that a host sets
 * with setScrollListener and setPageListener, so initViews must run first. goBackOrFinish steps
 * back through web history or finishes the host Activity.
 */
package com.renmerel.zzxw.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.renmerel.widgets.BaseFragment;
import com.renmerel.widgets.EWebView;
import com.renmerel.widgets.ScrollWebView;
import com.renmerel.app.R;
import com.renmerel.app.manager.JsBridge;

public class WebViewFragment extends BaseFragment {

    public WebViewFragment() {

    }

    private EWebView webContainer;

    private ScrollListener scrollListener;
    private PageListener pageListener;


    @SuppressLint("NewApi")
    @Override
    public void initViews() {
        // getArguments must carry a "url" entry; without arguments the bundle is null and this
        // throws.
        Bundle bundle = getArguments();
        String url = bundle.getString("url");
        // context is cast to Activity, so the fragment needs an Activity host.
        webContainer = new EWebView((Activity) context);
        ScrollWebView scrollWebView = webContainer.getWebView();
        // Registered before loadUrl, so scripts on the first page can already reach the weshare
        // object.
        JsBridge jsWeshare = new JsBridge(getActivity(), webContainer);
        scrollWebView.addJavascriptInterface(
                jsWeshare, "weshare");
        ((FrameLayout) rootView).addView(webContainer);
        webContainer.loadUrl(url);
    }


    public EWebView getWebContainer() {
        return webContainer;
    }

    public ScrollWebView getScrollWebView() {
        // Throws if called before initViews, while webContainer is still null.
        return webContainer.getWebView();
    }

    @Override
    public void loadData() {
        // The listener fields are read when each event fires, so setScrollListener and
        // setPageListener take effect whether they are called before or after this.
        getScrollWebView().setOnScrollChangeListener(new ScrollWebView.ScrollListener() {
            @Override
            public void onReachBottom(int l, int t, int oldl, int oldt) {
                if (scrollListener != null) {
                    scrollListener.onReachBottom(l, t, oldl, oldt);
                }
            }

            @Override
            public void onReachTop(int l, int t, int oldl, int oldt) {
                if (scrollListener != null) {
                    scrollListener.onReachTop(l, t, oldl, oldt);
                }
            }

            @Override
            public void onScrolling(int l, int t, int oldl, int oldt) {
                if (scrollListener != null) {
                    scrollListener.onScrolling(l, t, oldl, oldt);
                }
            }
        });
        getWebContainer().setWebViewClientListener(new EWebView.PageListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageListener != null) {
                    pageListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onResourceLoad(WebView view, String url) {
                if (pageListener != null) {
                    pageListener.onPageStarted(view, url);
                }
            }
        });
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }


    /**
     * Arguments are the current and previous scroll offsets as ScrollWebView reports them.
     */
    public interface ScrollListener {
        void onReachTop(int l, int t, int oldl, int oldt);

        void onScrolling(int l, int t, int oldl, int oldt);

        void onReachBottom(int l, int t, int oldl, int oldt);
    }

    public interface PageListener {
        void onPageStarted(WebView view, String url);

        void onPageFinished(WebView view, String url);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the web view from the root; the null check covers a destroy before initViews
        // ran.
        if (webContainer != null) {
            ((FrameLayout) rootView).removeView(webContainer);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }


    //网页能后退时后退，否则关闭页面
    public boolean goBackOrFinish() {
        // Returns true after stepping back in history and false after finishing the Activity;
        // getActivity must be non-null.
        if (webContainer.getWebView().canGoBack()) {
            webContainer.getWebView().goBack();
            return true;
        } else {
            getActivity().finish();
            return false;
        }
    }
}
