/*
 * Fetches native ads from the server's /api/ad/native endpoint, keeps the last ad JSON for each
 * slot key, and sends its tracking reports. The slot-key requestAd adds the size to the pos query,
 * parses the answer's "data" object into an MNativeAdItem and stores the raw JSON under that key.
 * show and both click methods look this JSON up, so they do nothing for a key that was never
 * loaded or has been released. A click either starts DownloadService for an app ("apk" true) or
 * opens the landing page in SurveyWebView or in a given CommonWebView.
 */
package com.fenneLin.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.fenneLin.activityComm.DownloadService;
import com.fenneLin.activityComm.SurveyWebView;
import com.fenneLin.config.AppConfig;
import com.fenneLin.http.HttpManager;
import com.fenneLin.http.HttpRequest;
import com.fenneLin.views.CommonWebView;
import com.fenneLin.views.NativeAdUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native ads of the reward server (/api/ad/native): one ad per slot key, its show and click reports, its landing page
 * (reader screen) or app download (DownloadService).
 */
public class NativeAdImpl {
    /**
     * Keyed by slot. A new answer for the same key replaces the old ad, and each entry stays until
     * release. Entries are written from the main-thread HTTP callback.
     */
    private final Map<String, JSONObject> ads = new HashMap<>();

    /**
     * posId goes into the query unencoded, so callers can append extra parameters after it, as the
     * size overload does. The callback receives the body even on failure: null when the request
     * failed, or the error text for a status of 400 or above.
     */
    public void requestAd(String posId, final NativeAdUtil.AdRequestCallback callback) {
        HttpManager.Instance().doMutiAsyncRequest(new HttpRequest(AppConfig.getBaseUrl() + "/api/ad/native?pos=" + posId, null)
                .setListener(new HttpRequest.Listener() {
                    @Override
                    public void onResult(int code, String body) {
                        if (callback != null)
                            callback.onComplete(body);
                    }
                }));
    }

    /** The ad (data of the answer) for the slot who; the listener gets null when there is none. */
    public void requestAd(final String who, int width, int height, final NativeAdUtil.MNativeAdListener listener) {
        // For example, who "feed1" with size 320x180 requests pos=feed1&w=320&h=180.
        requestAd(who + "&w=" + width + "&h=" + height, new NativeAdUtil.AdRequestCallback() {
            @Override
            public void onComplete(String httpResult) {
                NativeAdUtil.MNativeAdItem item = null;
                try {
                    // A body that fails to parse or has no "data" object falls into the catch, so
                    // item stays null. If parsing stops after this point, the ad is already stored
                    // and the listener gets a partly filled item.
                    JSONObject ad = new JSONObject(httpResult).getJSONObject("data");
                    ads.put(who, ad);
                    item = new NativeAdUtil.MNativeAdItem();
                    item.setAdId(ad.optString("adId"));
                    item.setAsId(ad.optString("asId"));
                    item.setAdPic(ad.optString("pic"));
                    item.setAdIcon(ad.optString("icon"));
                    List<String> pics = new ArrayList<>();
                    JSONArray a = ad.optJSONArray("pics");
                    // When "pics" is missing, the item gets an empty list rather than null.
                    for (int i = 0; a != null && i < a.length(); i++)
                        pics.add(a.getString(i));
                    item.setAdPics(pics);
                    item.setAdTitle(ad.optString("title"));
                    item.setAdContent(ad.optString("content"));
                    item.setAdDesc(ad.optString("desc"));
                    item.setBannerType(ad.optInt("bannerType"));
                    item.setSource(ad.optString("source"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null)
                    listener.onComplete(item);
            }
        });
    }

    /** Calls each of the ad's report URLs under key, with the click position when given. */
    private JSONObject report(String who, String key, String position) {
        JSONObject ad = ads.get(who);
        // An unknown slot or a missing URL array means no requests are sent. The ad, or null, is
        // still returned for the click methods.
        JSONArray urls = ad == null ? null : ad.optJSONArray(key);
        for (int i = 0; urls != null && i < urls.length(); i++) {
            String url = urls.optString(i);
            // For example, a report URL ending in "?id=1" with position "cx=1&cy=2&tx=3&ty=4" gets
            // "&cx=1&cy=2&tx=3&ty=4" appended. A URL without "?" starts its query with the
            // position instead.
            HttpManager.Instance().doMutiAsyncRequest(new HttpRequest(position == null ? url : url + (url.contains("?") ? "&" : "?") + position, null));
        }
        return ad;
    }

    public void show(String who) {
        report(who, "show_urls", null);
    }

    public void click(Activity activity, String who, int clickx, int clicky, int touchx, int touchy, NativeAdUtil.MNativeAdClickListener callback) {
        JSONObject ad = report(who, "click_urls", "cx=" + clickx + "&cy=" + clicky + "&tx=" + touchx + "&ty=" + touchy);
        // With no stored ad there is no report, no navigation and no click callback.
        if (ad == null)
            return;
        boolean apk = ad.optBoolean("apk");
        Intent intent;
        if (apk) {
            intent = new Intent(activity, DownloadService.class);
            intent.putExtra("downurl", ad.optString("landing"));
            intent.putExtra("title", ad.optString("title"));
            intent.putExtra("path", activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            // The null default leaves the extra null when the ad names no package.
            intent.putExtra("app_package", ad.optString("package", null));
            activity.startService(intent);
            // For app ads the callback gets onApkDown first, then onAdClicked with apk true below.
            if (callback != null)
                callback.onApkDown(ad.optString("adId"));
        } else {
            intent = new Intent(activity, SurveyWebView.class);
            intent.putExtra("url", ad.optString("landing"));
            intent.putExtra("adPage", true);
            activity.startActivity(intent);
        }
        if (callback != null)
            callback.onAdClicked(ad.optString("adId"), apk);
    }

    /** Click on an ad shown inside a page: the landing page opens in that web view. */
    public void click(CommonWebView view, String who, int clickx, int clicky, int touchx, int touchy) {
        JSONObject ad = report(who, "click_urls", "cx=" + clickx + "&cy=" + clicky + "&tx=" + touchx + "&ty=" + touchy);
        if (ad != null)
            view.loadUrl(ad.optString("landing"));
    }

    /**
     * After release, show and click for this slot do nothing until requestAd loads it again.
     */
    public void release(String who) {
        ads.remove(who);
    }
}
