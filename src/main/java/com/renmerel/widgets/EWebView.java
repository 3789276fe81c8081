/*
 * Wraps a scroll-aware WebView and a thin horizontal progress bar in a RelativeLayout that belongs
 * to an Activity. The constructors enable cookies, style the bar and configure the web view: its
 * settings, a chrome client that feeds load progress to the bar, a page client that passes
 * finished pages and loaded resources to an optional PageListener, a back-key handler that walks
 * page history, and a download handler. A download needs confirmation when the device is off
 * Wi-Fi, then runs through FileDownloader with progress shown in a notification, and when it
 * completes the saved file opens as a package install.
 */
package com.renmerel.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renmerel.util.CryptoUtils;
import com.renmerel.util.DisplayUtils;
import com.renmerel.util.DownloadPathUtils;
import com.renmerel.util.FileUtils;
import com.renmerel.util.NetUtils;
import com.renmerel.util.NotificationHelper;
import com.renmerel.util.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Custom WebView
 */
public class EWebView extends RelativeLayout {
    public static final String WE_SHARE = "weshare";
    private Activity mActivity;
    private ScrollWebView mWebView;
    private WebSettings mSettings;
    private ProgressBar mProgressBar;
    private PageListener mWebViewClientListener;

    /**
     * The API level is read once when the class loads; configWebView and initializeSettings
     * compare it against raw level numbers.
     */
    private static int API = Build.VERSION.SDK_INT;

    /**
     * Builds the view without loading a page, so callers load one later through loadUrl. Cookies
     * are set up before configuration here, while the two-argument constructor does it afterwards;
     * in both cases this happens before any page loads.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public EWebView(Activity context) {
        super(context);
        mActivity = context;
        mWebView = new ScrollWebView(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, third-party cookies are allowed for this one web view. Older
            // levels only have the global accept switch.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        configProgressBar(mProgressBar);
        configWebView();
        // The web view is added first so that the progress bar, added second, draws over it along
        // the top edge.
        addView(mWebView);
        addView(mProgressBar);
    }

    private void configProgressBar(ProgressBar progressBar) {
        // Full width and 3 dp tall, converted to pixels through DisplayUtils.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(mActivity, 3.0F));
        progressBar.setLayoutParams(params);
        progressBar.setBackgroundColor(Color.parseColor("#BFBFBF"));
        progressBar.setIndeterminate(false);
        // A maximum of 100 matches the 0 to 100 progress values that the chrome client passes in.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.webview_progress_horizontal));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public EWebView(Activity context, String url) {
        super(context);
        mActivity = context;
        mWebView = new ScrollWebView(context);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        configProgressBar(mProgressBar);
        configWebView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        addView(mWebView);
        addView(mProgressBar);
        // Loads at once; the clients were already installed by configWebView, so they handle this
        // first page too.
        loadUrl(url);

    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Installs the download, page, chrome and key handlers, then styling, a full-size layout and
     * the settings. It has to run after mWebView and mProgressBar exist, because the clients
     * installed here use both of them.
     */
    @SuppressLint("JavascriptInterface")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void configWebView() {
        mWebView.setDownloadListener(new DownloadHandler());
        mWebView.setWebViewClient(new PageClient());
        mWebView.setWebChromeClient(new ProgressClient());
        // Focus in touch mode lets the web view receive key events, which BackKeyListener needs.
        mWebView.setFocusableInTouchMode(true);
        mWebView.setFocusable(true);
        mWebView.setAnimationCacheEnabled(false);
        mWebView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        mWebView.setDrawingCacheEnabled(true);
        mWebView.setBackgroundColor(mActivity.getResources().getColor(android.R.color.white));
        mWebView.setOnKeyListener(new BackKeyListener());
        // Above level 15 setBackground is available; older levels use setBackgroundDrawable.
        if (API > 15) {
            mWebView.setBackground(null);
        } else {
            mWebView.setBackgroundDrawable(null);
        }
        mWebView.setWillNotCacheDrawing(true);
        mWebView.setSaveEnabled(true);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);

        // mSettings is assigned before initializeSettings runs, because that method writes several
        // options through the field instead of its parameter.
        mSettings = mWebView.getSettings();
        initializeSettings(mSettings);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initializeSettings(WebSettings settings) {
        //启用数据库
        settings.setDatabaseEnabled(true);
        //不使用缓存，开启本地DOM存储功能
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //是否可以访问Content Provider的资源（默认已经启用）
        settings.setAllowContentAccess(true);
        //设置文件访问权限（API16以上默认拒绝访问）
        if (API > 16) {
            // Only above level 16 are pages loaded from file URLs explicitly denied access to
            // content from any origin.
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Text zoom is fixed at 100 percent. Pinch zoom stays available through the built-in
        // controls, whose on-screen buttons are hidden.
        settings.setTextZoom(100);
        settings.setSupportZoom(true);
        //设置支持缩放
        settings.setBuiltInZoomControls(true);
        //设置是否显示缩放按钮
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A wide viewport together with overview mode lays pages out at their declared width and
        // zooms out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, a secure page may not load insecure subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Password saving is only set below level 18.
        if (API < 18) {
            mSettings.setSavePassword(true);
        }
        mSettings.setSaveFormData(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setJavaScriptEnabled(true);
    }

    /**
     * Shows the bar during a load and hides it at 100. For example, progress 35 shows the bar at
     * 35 percent, and the next navigation makes it visible again as soon as a value below 100
     * arrives.
     */
    class ProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Leaves URL handling to the default behaviour. Each finished page and each loaded resource
     * goes to the PageListener, if one is set, before the superclass call.
     */
    class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mWebViewClientListener != null) {
                mWebViewClientListener.onPageFinished(view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (mWebViewClientListener != null) {
                mWebViewClientListener.onResourceLoad(view, url);
            }
            super.onLoadResource(view, url);
        }

    }


    /**
     * Receives the web view's download requests; only the URL is used, and the user agent,
     * disposition, type and length are ignored.
     */
    class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Off Wi-Fi the user has to confirm first. Cancel does nothing, and touching outside
            // cannot dismiss the dialog.
            if (!NetUtils.isWifi(mActivity)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("提示");
                builder.setMessage("您现在处于非wifi环境，下载可能消耗您的流量，是否继续下载？");
                builder.setPositiveButton("仍然下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(url);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                startDownload(url);
            }
        }

        /**
         * Checks storage, derives a display name and a save path, then starts a FileDownloader
         * task. Its listener updates a notification and, on completion, launches the installer for
         * the saved file.
         */
        private void startDownload(String url) {
            ToastUtils.showShort(mActivity, "开始下载");
            // The "start" toast has already been shown; without mounted external storage the
            // download stops after a second toast.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtils.showShort(mActivity, "请先插入SD卡");
                return;
            }
            // A one-element array so the anonymous listener can read the name. The placeholder
            // label stays only when splitting yields no segments; for a path ending in app.apk the
            // name becomes app.apk, with any query string still attached.
            final String[] names = {"文件"};
            // 以URL最后一段作为显示的文件名
            String[] segments = url.split("/");
            if (segments != null && segments.length > 0) {
                names[0] = segments[segments.length - 1];
            }
            // An empty path from DownloadPathUtils is treated as an invalid file name and ends the
            // download.
            final String savePath = DownloadPathUtils.getSavePath(mActivity, url);
            if (TextUtils.isEmpty(savePath)) {
                ToastUtils.showShort(mActivity, "文件名不合法");
                return;
            }
            // 设置了 stub.server 时下载改走 <stub.server>/host/path
            String stub = System.getProperty("stub.server");
            // The regex also takes an optional port, which is dropped, so only the host name is
            // kept as the first path segment after the stub value; the path and the query are kept
            // unchanged.
            FileDownloader.getImpl().create(stub == null ? url : url.replaceFirst("^https?://([^/:]+)(:\\d+)?", stub + "/$1"))
                    .setListener(new FileDownloadListener() {
                        // Warn, pause, error and pending events are ignored, so the notification
                        // changes only on progress and on completion.
                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // Float division keeps the fraction; for example 512 of 2048 bytes
                            // gives 25. When totalBytes is 0 the float result is NaN or infinite,
                            // and the int cast turns it into 0 or Integer.MAX_VALUE.
                            int percent = (int) (((float) soFarBytes / totalBytes) * 100);
                            NotificationHelper.showDownloadNotification(mActivity, names[0], NotificationHelper.STATE_DOWNLOADING, percent, null);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {

                        }

                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // The notification intent and the install intent both point to the
                            // saved file through the app's FileProvider authority, which is the
                            // package name plus .fileprovider, with read permission granted.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri uri = FileProvider.getUriForFile(mActivity,
                                    mActivity.getPackageName() + ".fileprovider",
                                    new File(savePath));
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request
                            // code 0, so the completion notification opens the latest file.
                            PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                            NotificationHelper.showDownloadNotification(mActivity, names[0], NotificationHelper.STATE_COMPLETE, 100, pendingIntent);
                            try {
                                // Starts a chmod process on the saved file without waiting for it;
                                // an IOException from starting it is ignored and the install still
                                // goes ahead.
                                String[] chmod = {
                                        "chmod",
                                        "777",
                                        savePath};
                                ProcessBuilder builder = new ProcessBuilder(chmod);
                                builder.start();
                            } catch (IOException e) {
                            }
                            //安装
                            Intent apkIntent = new Intent();
                            apkIntent.setAction("android.intent.action.VIEW");
                            apkIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            apkIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                            // The installer opens right away, whether or not the notification is
                            // tapped.
                            mActivity.startActivity(apkIntent);

                        }
                    })
                    .setPath(savePath)
                    .start();
        }

        private String buildSavePath(String url) {
            String fileName;
            String suffix = "";
            String[] split = url.split("\\u002E");
            if (split != null && split.length > 0) {
                String s = split[split.length - 1];
                String[] suffixs = null;
                if (s.contains("?")) {
                    suffixs = s.split("\\?");
                } else if (s.contains("&")) {
                    suffixs = s.split("&");
                }
                if (suffixs != null && suffixs.length > 0) {
                    suffix = suffixs[0];
                } else {
                    suffix = s;
                }
                fileName = CryptoUtils.md5(url) + (suffix.contains("/") ? "" : "." + suffix);
                return FileUtils.getFilePath(FileUtils.getDownloadDir(mActivity), fileName);
            } else {
                return "";
            }
        }
    }

    /**
     * Each back-key event with a repeat count of 0 steps back one page while history exists and is
     * consumed. Otherwise the method returns false and the event passes on to the Activity.
     */
    private class BackKeyListener implements OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && mWebView != null) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Exposes the inner view, for example so that a ScrollListener can be attached.
     */
    public ScrollWebView getWebView() {
        return mWebView;
    }

    /**
     * Holds a single listener: a new one replaces the old one, and null stops the forwarding.
     */
    public void setWebViewClientListener(PageListener listener) {
        mWebViewClientListener = listener;
    }

    /**
     * PageClient calls these before running the WebViewClient defaults.
     */
    public interface PageListener {

        /**
         * 页面加载完成时调用
         */
        void onPageFinished(WebView webView, String url);

        /**
         * 当浏览器加载网页资源的时候调用
         * 包含了图片，css样式等，每一个资源的产生都会调用到这个方法
         */
        void onResourceLoad(WebView webview, String s);
    }
}
