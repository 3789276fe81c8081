/*
 * Adapts a Torch native ad to AdInterface. Title, description and image URLs are read from the
 * ad's JSON content, and impressions and clicks are forwarded to the SDK. The content getters fall
 * back to an empty string or empty list when the ad or its content is missing, but exposure and
 * onClick use the ad directly. The other getters return null, and getAdType returns 0.
 */
package com.renmerel.ad.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.torch.core.ad.TorchNativeAd;
import com.renmerel.basead.AdInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DianjingAdView implements AdInterface {

    /**
     * Left null by the no-argument constructor; only the title, description and image getters
     * tolerate that.
     */
    TorchNativeAd torchNativeAd;

    public DianjingAdView() {
    }

    public DianjingAdView(TorchNativeAd torchNativeAd) {
        this.torchNativeAd = torchNativeAd;
    }

    @Override
    public void render() {
    }

    @Override
    public void exposure(View view) {
        torchNativeAd.onAdShowed(view);
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onClick(Context context, View view, Point start, Point finish) {
        // The SDK call takes an Activity, so the context passed in must be one or the cast throws
        // ClassCastException.
        torchNativeAd.onAdClick((Activity) context, view, start, finish);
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
        if (torchNativeAd == null || torchNativeAd.getContent() == null) {
            return "";
        }
        // optString returns an empty string when the key is absent, so a missing title gives ""
        // rather than null.
        return torchNativeAd.getContent().optString("title");
    }

    @Override
    public String getDesc() {
        if (torchNativeAd == null || torchNativeAd.getContent() == null) {
            return "";
        }
        return torchNativeAd.getContent().optString("desc");
    }

    @Override
    public List<String> getImg() {
        List<String> strings = new ArrayList<>();
        if (torchNativeAd == null || torchNativeAd.getContent() == null) {
            return strings;
        }

        // A non-empty "contentimg" wins and becomes the only entry; the "imgs" array is read only
        // when it is empty or absent.
        String img = torchNativeAd.getContent().optString("contentimg");
        if (TextUtils.isEmpty(img)) {
            JSONArray imgArray = torchNativeAd.getContent().optJSONArray("imgs");
            if (imgArray != null && imgArray.length() > 0) {
                // Entries that are not objects or that have an empty "url" are skipped, so with no
                // "contentimg" and imgs [{"url":"a"},{},{"url":""}] the result is ["a"].
                for (int i = 0; i < imgArray.length(); i++) {
                    JSONObject imgItem = imgArray.optJSONObject(i);
                    if (imgItem == null) {
                        continue;
                    }
                    String url = imgItem.optString("url");
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    strings.add(url);
                }
            }
        } else {
            strings.add(img);
        }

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
