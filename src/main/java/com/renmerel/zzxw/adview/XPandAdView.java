/*
 * Adapts one XPand ad bean to AdInterface. Text and image getters read the bean's tcs and mcs
 * lists. exposure and onClick report their extck or ctck URLs by loading each one into a throwaway
 * WebView, each at most once per instance. The shared static client destroys each WebView when its
 * page finishes loading. Extra getters expose the xcxinfo ids and path, and getAdType maps the
 * bean's cat value to a type number.
 */
package com.renmerel.zzxw.adview;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmerel.basead.AdInterface;
import com.renmerel.zzxw.model.XPandAdBean;

import java.util.ArrayList;
import java.util.List;

public class XPandAdView implements AdInterface {

    /**
     * No method checks this for null, so the constructor must receive a non-null bean.
     */
    public XPandAdBean xPandAdBean;

    /**
     * Once-only flags, set only after the URL list is found non-empty. A call that returns on an
     * empty list leaves its flag false.
     */
    private boolean exposured;
    private boolean clicked;

    /** Each tracker's WebView is destroyed once its page has loaded, releasing it and its context. */
    private static final WebViewClient RELEASE_WHEN_LOADED = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.destroy();
        }
    };

    public XPandAdView(XPandAdBean xPandAdBean) {
        this.xPandAdBean = xPandAdBean;
    }

    @Override
    public void exposure(View adContanier) {
        if (xPandAdBean.getExtck() == null || xPandAdBean.getExtck().size() <= 0) {
            return;
        }
        if (exposured) return;
        exposured = true;
        for (String xtk : xPandAdBean.getExtck()) {
            // One WebView is created per URL, built on the ad container's context. All of them
            // share the one static client, which destroys each WebView once its page finishes.
            WebView tracker = new WebView(adContanier.getContext());
            tracker.setWebViewClient(RELEASE_WHEN_LOADED);
            tracker.loadUrl(xtk);
        }
    }

    @Override
    public void onClick(Context context, View adContainer, Point clickPoint, Point upPoint) {
        if (xPandAdBean.getCtck() == null || xPandAdBean.getCtck().size() <= 0) {
            return;
        }
        if (clicked) return;
        clicked = true;
        for (String xtk : xPandAdBean.getCtck()) {
            // The click path builds its WebViews on the context passed in rather than on the
            // container's context.
            WebView tracker = new WebView(context);
            tracker.setWebViewClient(RELEASE_WHEN_LOADED);
            tracker.loadUrl(xtk);
        }
    }

    @Override
    public void onOpenDeepLink() {

    }

    @Override
    public void render() {

    }

    @Override
    public String getTitle() {
        // Title and description both come from the first tcs entry, through getN and getT. Any
        // further entries are ignored, and an empty list gives "".
        if (xPandAdBean.getTcs() == null || xPandAdBean.getTcs().size() <= 0) {
            return "";
        }
        return xPandAdBean.getTcs().get(0).getN();
    }

    @Override
    public String getDesc() {
        if (xPandAdBean.getTcs() == null || xPandAdBean.getTcs().size() <= 0) {
            return "";
        }
        return xPandAdBean.getTcs().get(0).getT();
    }

    @Override
    public List<String> getImg() {
        List<String> imgs = new ArrayList<>();
        // Always returns a list: empty when mcs is missing, otherwise each entry's getU value in
        // order.
        if (xPandAdBean.getMcs() == null || xPandAdBean.getMcs().size() <= 0) {
            return imgs;
        }
        for (XPandAdBean.Mcs materi : xPandAdBean.getMcs()) {
            imgs.add(materi.getU());
        }

        return imgs;
    }

    @Override
    public String getJumpUrl() {
        // The jump URL and getDownloadUrl both return the same cu value.
        return xPandAdBean.getCu();
    }

    @Override
    public String getDeepLink() {
        return xPandAdBean.getDeeplink();
    }

    @Override
    public String getDownloadUrl() {
        return xPandAdBean.getCu();
    }

    public String getXcxPathId() {
        // The three xcxinfo getters dereference getXcxinfo() without a check, so they need a bean
        // whose xcxinfo is set.
        return xPandAdBean.getXcxinfo().getOriginid();
    }

    public String getXcxPath() {
        return xPandAdBean.getXcxinfo().getJump_page_path();
    }

    public String getAppId() {
        return xPandAdBean.getXcxinfo().getAppid();
    }

    @Override
    public String getLandingPage() {
        return null;
    }

    @Override
    public String getDownloadTitle() {
        return null;
    }

    @Override
    public List<String> getStartDownloadTracking() {
        return null;
    }

    @Override
    public List<String> getEndDownloadTracking() {
        return null;
    }

    @Override
    public List<String> getStartInstallTracking() {
        return null;
    }

    @Override
    public List<String> getEndInstallTracking() {
        return null;
    }

    @Override
    public List<String> getActiveTracking() {
        return null;
    }

    @Override
    public List<String> getDeepLinkTracking() {
        return null;
    }

    @Override
    public int getAdType() {

        // A cat of 2 maps to type 3, and every other cat maps to 1. For example, cat 0 or cat 5
        // both give 1.
        if (xPandAdBean.getCat() == 2) {
            return 3;
        }
        return 1;
    }

    @Override
    public View getView() {
        return null;
    }
}
