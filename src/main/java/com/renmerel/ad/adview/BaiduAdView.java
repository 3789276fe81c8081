/*
 * Adapts a Baidu feed ad response to AdInterface so callers can handle it like any other network's
 * ad. Impressions and clicks go straight to the response, which also supplies the title,
 * description and one image URL. The other getters return null, and getAdType returns 0, which
 * matches none of the AD_TYPE_* constants.
 */
package com.renmerel.ad.adview;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.renmerel.basead.AdInterface;

import java.util.ArrayList;
import java.util.List;

public class BaiduAdView implements AdInterface {

    /**
     * Set only by the constructor; every forwarding method uses it without a null check, so it
     * must not be null.
     */
    private NativeResponse response;

    public BaiduAdView(NativeResponse response) {
        this.response = response;
    }

    @Override
    public void render() {
    }

    @Override
    public void exposure(View view) {
        response.recordImpression(view);
    }


    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onClick(Context context, View view, Point start, Point finish) {
        // Only the clicked view reaches the SDK; the context and touch points are ignored.
        response.handleClick(view);
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public List<String> getActiveTracking() {
        return null;
    }

    @Override
    public String getJumpUrl() {
        return null;
    }

    @Override
    public String getLandingPage() {
        return null;
    }

    @Override
    public String getTitle() {
        return response.getTitle();
    }

    @Override
    public String getDesc() {
        return response.getDesc();
    }

    @Override
    public List<String> getImg() {
        // Always returns a list of exactly one entry, the response's single image URL.
        List<String> strings = new ArrayList<>();
        strings.add(response.getImageUrl());
        return strings;
    }

    @Override
    public String getDownloadTitle() {
        return null;
    }

    @Override
    public String getDownloadUrl() {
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
    public String getDeepLink() {
        return null;
    }

    @Override
    public List<String> getDeepLinkTracking() {
        return null;
    }

    @Override
    public void onOpenDeepLink() {

    }

}
