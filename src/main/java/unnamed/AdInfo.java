/*
 * Holds one ad parsed from a JSON object: rank, insert position, source, title, banner, landing
 * and click URLs, plus banner/landing pairs from the items array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条广告：rank 排序，position 为插入列表的位置，source 为 sdk 的不展示
 */
public class AdInfo {
    public int rank;
    public int position;
    /**
     * Not set by the JSON constructor, and neither is category.
     */
    public String type;
    public String category;
    public String source;
    public String title;
    public String bannerUrl;
    public String landingUrl;
    public String clickUrl;
    public boolean duplicated = false;
    public List<AdItem> items = new ArrayList<>();

    public AdInfo() {
    }

    /**
     * A null object returns before parsing, which leaves position at 0 rather than the -1 used for
     * a missing key.
     */
    public AdInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        rank = json.optInt("rank");
        position = json.optInt("position", -1);
        // optString returns "" for missing keys, so these strings are non-null once parsing runs.
        source = json.optString("source");
        title = json.optString("title");
        bannerUrl = json.optString("img_url");
        landingUrl = json.optString("landing_url");
        clickUrl = json.optString("click_url");
        JSONArray ary = json.optJSONArray("items");
        for (int i = 0; ary != null && i < ary.length(); i++) {
            JSONObject item = ary.optJSONObject(i);
            // Array entries that are not JSON objects are skipped.
            if (item != null) {
                items.add(new AdItem(item.optString("img_url"), item.optString("landing_url")));
            }
        }
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public static class AdItem {
        public String bannerUrl;
        public String landingUrl;

        public AdItem(String bannerUrl, String landingUrl) {
            this.bannerUrl = bannerUrl;
            this.landingUrl = landingUrl;
        }
    }
}
