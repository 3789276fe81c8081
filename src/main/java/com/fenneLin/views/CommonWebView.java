/*
 * Wraps a WebView for the SDK's pages: initWebview, run by every constructor, turns JavaScript on,
 * registers this object as the page's window.Client bridge, installs the link and chrome clients
 * and routes downloads. Bridge methods marked @JavascriptInterface are called from the page; the
 * void ones queue their work on the view with onUi and forward to the award or web-view listener
 * there, while the getters answer at once with a fixed fallback when no award listener is set. The
 * most recently attached instance is kept in a static weak reference so callPage can reach it. A
 * file chooser's callback is held until the host passes its activity result to onActivityResult.
 */
package com.fenneLin.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenneLin.activityComm.DownloadService;
import com.fenneLin.utils.RewardApi;
import com.fenneLin.utils.StringUtils;
import com.fenneLin.ymsdk.YmSdk;

import java.lang.ref.WeakReference;

/**
 * The SDK's web view: JavaScript on, this object as the page's bridge "Client" (its calls go to the award and
 * web-view listeners, on the UI thread), downloads handed to DownloadService, file choosers and other app links.
 */
public class CommonWebView extends WebView {
    /**
     * Request code for the file chooser activity; onActivityResult delivers a result only when
     * this code comes back, so the host must forward it unchanged.
     */
    private static final int REQUEST_FILE = 0x3f1;
    /**
     * Weak so the static field does not keep a gone view, and its Context, alive; callPage then
     * finds null and does nothing.
     */
    private static WeakReference<CommonWebView> current;
    /**
     * Either listener may be null; each bridge method checks for null inside the queued Runnable,
     * so the listener in place when the Runnable runs is the one that gets the call.
     */
    private AwardListener awardListener;
    private WebViewListener webViewListener;
    /**
     * Read each time a download starts, so changing it affects the next download.
     */
    private boolean overrideDownload = true;
    /**
     * Set on any ACTION_DOWN or by setTouchByUser and cleared only by resetTouchState; the host
     * decides when to clear it.
     */
    private boolean touchByUser;
    /**
     * Held from onShowFileChooser until onActivityResult delivers and clears it; a second chooser
     * before that replaces the older callback.
     */
    private ValueCallback<Uri[]> fileCallback;

    /** What the reading page reports of the reading task. */
    public interface AwardListener {
        /**
         * Called on the UI thread through onUi when the page reports that reading of a chapter
         * begins.
         */
        void beginReadH5BookWithBookId(int bookId, int chapterId, long time);

        void endChapterReadH5BookWithBookId(int bookId, int chapterId, long time, String title);

        /**
         * Called straight from the bridge thread, not queued; the page gets the return value
         * directly, or "" when no listener is set.
         */
        String getAdClickCount(int bookId, int chapterId);

        String getFilterAdSource();

        /**
         * The page gets -1 when no listener is set.
         */
        int getProjectID();

        /**
         * The page gets 1 when no listener is set.
         */
        int getTaskStatus();

        void hideProgressView();

        /**
         * The page gets 1 when no listener is set.
         */
        int isAllowRead();

        void needPost();

        void postTaskCondition(String condition);

        void showAdTip();

        void showProgressView();

        void taskAdDismiss();

        void taskAdShow();

        void taskAdSource(String adSource);

        void updateCoin();

        void webPageChanged(String name);

        /**
         * The page gets 0 when no listener is set.
         */
        int webviewGetJBMode();

        void withDraw();
    }

    /** Page events that concern the screen: closing, paying, navigation. */
    public interface WebViewListener {
        /**
         * progress is the chrome client's 0-100 value passed as a float, with the view's current
         * URL.
         */
        void noticeProgressChanged(String url, float progress);

        void onAlipayResult(boolean successful);

        void onClose();

        void onContentHeight(int height);

        void onPayCancel();

        void onPayFinish();

        void onPayStart();

        void onRefresh();

        void rightBtn(String title);

        boolean shouldOverrideUrlByYdx(WebView view, String url);
    }

    /** Loads http(s) in the view and hands other schemes (alipays:, weixin:, market: ...) to the apps that take them. */
    public static class DefaultWebViewClient extends WebViewClient {
        /**
         * Returning false lets the WebView load http and https itself; any other scheme is sent
         * out as an ACTION_VIEW intent, and true keeps the WebView from trying to load it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http://") || url.startsWith("https://"))
                return false;
            try {
                // FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context; when no app
                // takes the scheme startActivity throws, the exception is only printed, and true
                // is still returned so the view stays on its page.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /** Reports load progress to the web-view listener and opens the system file chooser for upload fields. */
    public static class DefaultChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only a CommonWebView has the listener field, so progress of other views is ignored.
            if (view instanceof CommonWebView && ((CommonWebView) view).webViewListener != null)
                ((CommonWebView) view).webViewListener.noticeProgressChanged(view.getUrl(), newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            // Returning false tells the WebView no chooser was shown; startActivityForResult needs
            // an Activity, hence the check on the context.
            if (!(view instanceof CommonWebView) || !(view.getContext() instanceof Activity))
                return false;
            ((CommonWebView) view).fileCallback = callback;
            ((Activity) view.getContext()).startActivityForResult(params.createIntent(), REQUEST_FILE);
            // true tells the WebView the callback will be answered later, through
            // onActivityResult.
            return true;
        }
    }

    /**
     * Each constructor runs initWebview right after super, so an overriding subclass adjusts an
     * already built WebView.
     */
    public CommonWebView(Context context) {
        super(context);
        initWebview();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebview();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebview();
    }

    /**
     * Overridable setup; subclasses call super first, then change settings or replace the chrome
     * client. YmSdk.init runs here only when the SDK has no application context yet, so the view
     * can be used before the host sets up the SDK.
     */
    protected void initWebview() {
        if (YmSdk.getApplicationContext() == null)
            YmSdk.init(getContext(), null, null);
        getSettings().setJavaScriptEnabled(true);
        // Exposes every @JavascriptInterface method below to the page as window.Client; methods
        // without the annotation stay hidden from it.
        addJavascriptInterface(this, "Client");
        setWebViewClient(new DefaultWebViewClient());
        setWebChromeClient(new DefaultChromeClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
                // With overrideDownload the file goes to DownloadService with the URL, a name
                // guessed from the URL, Content-Disposition and MIME type, the app's external
                // Downloads directory and continuedown set to true.
                if (overrideDownload) {
                    Intent intent = new Intent(getContext(), DownloadService.class);
                    intent.putExtra("downurl", url);
                    intent.putExtra("title", URLUtil.guessFileName(url, contentDisposition, mimetype));
                    intent.putExtra("path", getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                    intent.putExtra("continuedown", true);
                    getContext().startService(intent);
                } else {
                    // The URL is handed to DefaultWebViewClient's scheme routing; its boolean
                    // result is not used.
                    new DefaultWebViewClient().shouldOverrideUrlLoading(CommonWebView.this, url);
                }
            }
        });
    }

    /** Calls a page function (e.g. "onWxShareSuccess()") in the web view attached last, if it defines it. */
    public static void callPage(String call) {
        // The reference may never have been set or may be cleared; either way the call is dropped.
        CommonWebView view = current == null ? null : current.get();
        // call is pasted into the script as given and must be valid JavaScript, e.g.
        // onWxShareSuccess() becomes javascript:try{window.onWxShareSuccess()}catch(e){}; the
        // try/catch makes a missing or throwing function a no-op. loadUrl is called directly, so
        // callers must be on the main thread.
        if (view != null)
            view.loadUrl("javascript:try{window." + call + "}catch(e){}");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The most recently attached view wins; a detached view stays current until another
        // attaches or it is collected.
        current = new WeakReference<>(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN sets the flag, and every event still reaches the WebView unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            touchByUser = true;
        return super.dispatchTouchEvent(ev);
    }

    public void setOnAwardListener(AwardListener l) {
        awardListener = l;
    }

    public void setCommonWebViewListener(WebViewListener l) {
        webViewListener = l;
    }

    /** true (the default): downloads go to DownloadService; false: to the app that opens the link. */
    public void setOverrideDownload(boolean override) {
        overrideDownload = override;
    }

    /** Whether the user touched the page since the last page start: a page opened then is a user's click. */
    public boolean isTouchByUser() {
        return touchByUser;
    }

    public void setTouchByUser() {
        touchByUser = true;
    }

    public void resetTouchState() {
        touchByUser = false;
    }

    /** Tells the page the user opened a link from it. */
    public void report2Web() {
        // Calls window.onUserJump only when the page defines it, so pages without it ignore the
        // call.
        loadUrl("javascript:if(window.onUserJump){window.onUserJump()}");
    }

    /** Makes sure this device's user exists, then loads url (blank: reloads). */
    public void login(final String url, final RewardApi.DataCallback callback) {
        // This callback runs for every result, failures (code -1) included, so the page is loaded
        // or reloaded even when the user lookup fails; on code 0 RewardApi has already saved the
        // user before this runs.
        RewardApi.GetImeiUser(new RewardApi.DataCallback() {
            @Override
            public boolean OnNewDataArrived(int iDataType, int code, Object data, Object... args) {
                if (StringUtils.isNotBlank(url))
                    loadUrl(url);
                else
                    reload();
                // With no callback the result is true; otherwise the caller's own return value
                // passes through, with the same type, code, data and params.
                return callback == null || callback.OnNewDataArrived(iDataType, code, data, args);
            }
        });
    }

    public void refreshContent() {
        // Prefers the page's own refreshContent and falls back to a full location.reload() when
        // the page has none.
        loadUrl("javascript:if(window.refreshContent){window.refreshContent()}else{location.reload()}");
    }

    /** Hands a file chooser's result to the page. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result with no chooser pending, are ignored, so the host may
        // forward all its activity results here.
        if (requestCode == REQUEST_FILE && fileCallback != null) {
            // parseResult turns the result code and intent into the Uri array for the page, null
            // when the user cancelled.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so a later result with the same code does not reach an old callback.
            fileCallback = null;
        }
    }

    /**
     * View.post queues the Runnable on the UI thread; bridge calls arrive on a WebView background
     * thread, so listener work that touches views is moved here.
     */
    private void onUi(Runnable r) {
        post(r);
    }

    // ---- the page's bridge (window.Client) ----

    /** 1: a reader page in the app; NacWebView answers 2. */
    @JavascriptInterface
    public int getWebViewEnvironment() {
        return 1;
    }

    @JavascriptInterface
    public void beginReadH5BookWithBookId(final int bookId, final int chapterId, final long time) {
        // The listener is looked up when the Runnable runs, not when the page calls; the arguments
        // are final so the Runnable can capture them.
        onUi(new Runnable() { public void run() { if (awardListener != null) awardListener.beginReadH5BookWithBookId(bookId, chapterId, time); } });
    }

    @JavascriptInterface
    public void endChapterReadH5BookWithBookId(final int bookId, final int chapterId, final long time, final String title) {
        onUi(new Runnable() { public void run() { if (awardListener != null) awardListener.endChapterReadH5BookWithBookId(bookId, chapterId, time, title); } });
    }

    @JavascriptInterface
    public String getAdClickCount(int bookId, int chapterId) {
        // Getters answer the page synchronously from the bridge thread, so the listener is called
        // directly rather than queued and must work off the UI thread.
        return awardListener == null ? "" : awardListener.getAdClickCount(bookId, chapterId);
    }

    @JavascriptInterface
    public String getFilterAdSource() {
        return awardListener == null ? "" : awardListener.getFilterAdSource();
    }

    @JavascriptInterface
    public int getProjectID() {
        return awardListener == null ? -1 : awardListener.getProjectID();
    }

    @JavascriptInterface
    public int getTaskStatus() {
        return awardListener == null ? 1 : awardListener.getTaskStatus();
    }

    @JavascriptInterface
    public int isAllowRead() {
        return awardListener == null ? 1 : awardListener.isAllowRead();
    }

    @JavascriptInterface
    public int webviewGetJBMode() {
        return awardListener == null ? 0 : awardListener.webviewGetJBMode();
    }

    @JavascriptInterface
    public void hideProgressView() {
        onUi(new Runnable() { public void run() { if (awardListener != null) awardListener.hideProgressView(); } });
    }

    @JavascriptInterface
    public void needPost() {
        onUi(new Runnable() { public void run() { if (awardListener != null) awardListener.needPost(); } });
    }

    @JavascriptInterface
    public void postTaskCondition(final String condition) {
        onUi(new Runnable() { public void run() { if (awardListener != null) awardListener.postTaskCondition(condition); } });
    }

    @JavascriptInterface
    public void showAdTip() {
        onUi(new Runnable() { public void run() { if (awardListener != null) awardListener.showAdTip(); } });
    }

    @JavascriptInterface
    public void showProgressView() {
        onUi(new Runnable() { public void run() { if (awardListener != null) awardListener.showProgressView(); } });
    }

    @JavascriptInterface
    public void taskAdDismiss() {
        onUi(new Runnable() { public void run() { if (awardListener != null) awardListener.taskAdDismiss(); } });
    }

    @JavascriptInterface
    public void taskAdShow() {
        onUi(new Runnable() { public void run() { if (awardListener != null) awardListener.taskAdShow(); } });
    }

    @JavascriptInterface
    public void taskAdSource(final String adSource) {
        onUi(new Runnable() { public void run() { if (awardListener != null) awardListener.taskAdSource(adSource); } });
    }

    @JavascriptInterface
    public void updateCoin() {
        onUi(new Runnable() { public void run() { if (awardListener != null) awardListener.updateCoin(); } });
    }

    @JavascriptInterface
    public void webPageChanged(final String name) {
        onUi(new Runnable() { public void run() { if (awardListener != null) awardListener.webPageChanged(name); } });
    }

    @JavascriptInterface
    public void withDraw() {
        onUi(new Runnable() { public void run() { if (awardListener != null) awardListener.withDraw(); } });
    }

    /**
     * Though named like a getter, the page uses it to report its content height, which goes to
     * onContentHeight.
     */
    @JavascriptInterface
    public void getContentHeight(final int height) {
        onUi(new Runnable() { public void run() { if (webViewListener != null) webViewListener.onContentHeight(height); } });
    }

    /**
     * Forwards the page's pay result flag to the web-view listener on the UI thread.
     */
    @JavascriptInterface
    public void onAlipayResult(final boolean successful) {
        onUi(new Runnable() { public void run() { if (webViewListener != null) webViewListener.onAlipayResult(successful); } });
    }

    /**
     * Only notifies the listener; the view itself is not closed or destroyed here.
     */
    @JavascriptInterface
    public void close() {
        onUi(new Runnable() { public void run() { if (webViewListener != null) webViewListener.onClose(); } });
    }

    @JavascriptInterface
    public void onPayStart() {
        onUi(new Runnable() { public void run() { if (webViewListener != null) webViewListener.onPayStart(); } });
    }

    @JavascriptInterface
    public void onPayFinish() {
        onUi(new Runnable() { public void run() { if (webViewListener != null) webViewListener.onPayFinish(); } });
    }

    @JavascriptInterface
    public void onPayCancel() {
        onUi(new Runnable() { public void run() { if (webViewListener != null) webViewListener.onPayCancel(); } });
    }

    @JavascriptInterface
    public void onRefresh() {
        onUi(new Runnable() { public void run() { if (webViewListener != null) webViewListener.onRefresh(); } });
    }

    @JavascriptInterface
    public void rightBtn(final String title) {
        onUi(new Runnable() { public void run() { if (webViewListener != null) webViewListener.rightBtn(title); } });
    }
}
