/*
 * Adapts a TTFeedAd to AdInterface. exposure registers the given view with the SDK, getAdType
 * translates the SDK's interaction type into the AD_TYPE_* constants, and the title, description
 * and image URLs come from the feed ad. render and onClick do nothing, and the other getters
 * return null.
 */
package com.renmerel.ad.adview;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.renmerel.basead.AdInterface;

import java.util.ArrayList;
import java.util.List;

public class TTAdView implements AdInterface {

    private TTFeedAd ttFeedAd;

    public TTAdView(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    @Override
    public void render() {
    }

    @Override
    public void exposure(View view) {
        // The view must be a ViewGroup or the cast throws; the same view is passed as both
        // arguments, and the listener ignores every callback.
        ttFeedAd.registerViewForInteraction((ViewGroup) view, view, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }
        });
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onClick(Context context, View view, Point start, Point finish) {

    }

    @Override
    public int getAdType() {
        int interactionType = ttFeedAd.getInteractionType();

        // maps the SDK's interaction type codes to AD_TYPE_* values
        if (interactionType == 2) {
            return AD_TYPE_JUMP;
        }
        if (interactionType == 4) {
            return AD_TYPE_DOWNLOAD;
        }
        if (interactionType == 5) {
            return AD_TYPE_PHONE;
        }
        if (interactionType == 3) {
            return AD_TYPE_DEEPLINK;
        }
        return AD_TYPE_UNKNOWN;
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
        return ttFeedAd.getTitle();
    }

    @Override
    public String getDesc() {
        return ttFeedAd.getDescription();
    }

    @Override
    public List<String> getImg() {
        List<TTImage> ttImages = ttFeedAd.getImageList();
        List<String> list = new ArrayList<>();
        // A null or empty image list gives an empty list, never null; otherwise there is one URL
        // per image, in the SDK's order.
        if (ttImages != null && ttImages.size() > 0) {
            for (TTImage ttImage : ttImages) {
                list.add(ttImage.getImageUrl());
            }
        }
        return list;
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
