package com.fenneLin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenneLin.activityComm.SurveyWebView;
import com.fenneLin.config.AppConfig;
import com.fenneLin.views.CommonWebView;
import com.fenneLin.ymsdk.YmSdk;

/**
 * What YmConfig forwards to: the reader's addresses and colours, and opening the reader screen (SurveyWebView) at a
 * book, the bookstore or the shelf.
 */
public class ReaderLauncher {
    private String bookstoreUrl;
    private String novelUrl;
    private View customReadHeader;
    private int titleBarBgColor = 0xffffffff;
    private int titleBarTextColor = 0xff333333;
    private int webViewProgressColor = 0xffff4d4d;

    public void init(Context context, String bookstoreUrl, String novelUrl) {
        YmSdk.init(context, null, null);
        if (StringUtils.isNotBlank(bookstoreUrl))
            this.bookstoreUrl = bookstoreUrl;
        if (StringUtils.isNotBlank(novelUrl))
            this.novelUrl = novelUrl;
    }

    /** The SDK's context; reached from a deep link before any init, it inits the SDK with the running application. */
    private Context context() {
        if (YmSdk.getApplicationContext() == null) {
            try {
                YmSdk.init((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null), null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return YmSdk.getApplicationContext();
    }

    /** The store: the bookstore address given to init, else the config's "putinurl", else the default store. */
    private String storeUrl() {
        if (StringUtils.isNotBlank(bookstoreUrl))
            return bookstoreUrl;
        String url = AppConfig.GetString("putinurl", null);
        return StringUtils.isBlank(url) ? "http://bookstore.example/" : url;
    }

    public void openReader(String bookUrl) {
        Context context = context();
        Intent intent = new Intent(context, SurveyWebView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", bookUrl);
        context.startActivity(intent);
    }

    /** The novel address given to init, else the store. */
    public void openReader() {
        context();
        openReader(StringUtils.isNotBlank(novelUrl) ? novelUrl : storeUrl());
    }

    /** The shelf: <store host>/app/recent with the store's query. */
    public void openBookShelf() {
        context();
        Uri uri = Uri.parse(storeUrl());
        openReader(uri.getScheme() + "://" + uri.getHost() + "/app/recent" + (StringUtils.isNotBlank(uri.getQuery()) ? "?" + uri.getQuery() : ""));
    }

    public void onWxShareSuccess() {
        CommonWebView.callPage("onWxShareSuccess()");
    }

    public void setOutUserId(String outUserId) {
        context();
        AppConfig.SaveOutUserId(outUserId);
    }

    public View getCustomReadHeader() {
        return customReadHeader;
    }

    public void setCustomReadHeader(View view) {
        customReadHeader = view;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public void setTitleBarColors(int backgroundColor, int textColor) {
        titleBarBgColor = backgroundColor;
        titleBarTextColor = textColor;
    }

    public int getWebViewProgressColor() {
        return webViewProgressColor;
    }

    public void setWebViewProgressColor(int color) {
        webViewProgressColor = color;
    }
}
