/*
 * Holds one video feed entry read from JSON, together with its channel metadata and a list of
 * recommended videos. fromJson fills the top-level fields, rebuilds recommendList from the
 * "recommend" array and, only when that array is present, updates hasRecommend and isSingle and
 * bumps the channel play count. Because channelInfo lives as long as the VideoInfo, the play count
 * carries across repeated fromJson calls. ChannelInfo.update merges new metadata, keeping earlier
 * values wherever the new ones are empty or below 1.
 */
package com.aldevo.feed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoInfo {
    public String title;
    public String url;
    public String horizontalImageUrl;
    public String verticalImageUrl;
    public String intro;
    public String pubTime;
    public String duration;
    public String source;
    public String videoStream;
    public String hot;
    /**
     * Set only through setTimestamp; fromJson leaves it unchanged.
     */
    public long timestamp = 0;
    public ChannelInfo channelInfo = new ChannelInfo();
    public boolean isCustom = false;
    /**
     * Starts as null, but fromJson replaces it with an empty string when the key is absent,
     * because optString returns "" for missing keys.
     */
    public String recommendTitle = null;
    public String nsclickP;

    public List<RecommendItem> recommendList = new ArrayList<>();
    public boolean isSingle = true;
    public boolean hasRecommend = false;

    public static class RecommendItem {
        private static final String TAG = "f$b";

        public String title;
        public String url;
        public String horizontalImageUrl;
        public String verticalImageUrl;
        public String intro;
        public String sIntro;
        public String pubTime;
        public String duration;
        public String videoStream;
        public String hot;
        public String nsclickV;
        public String source;

        /**
         * A null json leaves every field null rather than empty, since parseJson returns before
         * any optString call.
         */
        public RecommendItem(JSONObject json) {
            parseJson(json);
        }

        private void parseJson(JSONObject json) {
            if (json == null) {
                return;
            }
            title = json.optString("title");
            url = json.optString("url");
            horizontalImageUrl = json.optString("imgh_url");
            verticalImageUrl = json.optString("imgv_url");
            intro = json.optString("intro");
            sIntro = json.optString("s_intro");
            pubTime = json.optString("pubtime");
            hot = json.optString("hot");
            source = json.optString("source");
            nsclickV = json.optString("nsclick_v");
            duration = json.optString("duration");
            videoStream = json.optString("video_stream");
        }
    }

    public static class ChannelInfo {
        public String channelId;
        public String channelName;
        public String channelIcon;
        public String coverUrl;
        public String bannerUrl;
        public String subtitle;
        public int playCount = 0;
        public int columnId = 0;
        public String extra;

        /**
         * Merges instead of overwriting. For example, update("", "News", null, null, null, 0, 5,
         * null) keeps channelId and playCount, sets channelName to "News" and sets columnId to 5.
         * Only extra is reset on every call.
         */
        public void update(String channelId, String channelName, String channelIcon,
                           String coverUrl, String bannerUrl, int playCount, int columnId, String subtitle) {
            if (!TextUtils.isEmpty(channelId)) {
                this.channelId = channelId;
            }
            if (!TextUtils.isEmpty(channelName)) {
                this.channelName = channelName;
            }
            if (!TextUtils.isEmpty(coverUrl)) {
                this.coverUrl = coverUrl;
            }
            if (!TextUtils.isEmpty(bannerUrl)) {
                this.bannerUrl = bannerUrl;
            }
            if (playCount >= 1) {
                this.playCount = playCount;
            }
            if (columnId >= 1) {
                this.columnId = columnId;
            }
            if (!TextUtils.isEmpty(channelIcon)) {
                this.channelIcon = channelIcon;
            }
            if (!TextUtils.isEmpty(subtitle)) {
                this.subtitle = subtitle;
            }
            extra = "";
        }

        /**
         * Called from fromJson once for each parse that finds a "recommend" array.
         */
        public void incrementPlayCount() {
            playCount++;
        }
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Missing string keys become "" and a missing "is_custom" becomes false, so earlier values are
     * replaced rather than kept.
     */
    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        title = json.optString("title");
        url = json.optString("url");
        horizontalImageUrl = json.optString("imgh_url");
        verticalImageUrl = json.optString("imgv_url");
        intro = json.optString("intro");
        pubTime = json.optString("pubtime");
        hot = json.optString("hot");
        source = json.optString("source");
        isCustom = json.optBoolean("is_custom");
        recommendTitle = json.optString("recommend_title");
        nsclickP = json.optString("nsclick_p");
        duration = json.optString("duration");
        videoStream = json.optString("video_stream");

        JSONArray recommendJson = json.optJSONArray("recommend");
        // The list is cleared before the null check, so a response without the array leaves it
        // empty. hasRecommend and isSingle still keep their previous values.
        recommendList.clear();
        if (recommendJson != null) {
            for (int i = 0; i < recommendJson.length(); i++) {
                // optJSONObject returns null for elements that are not objects, and those elements
                // are skipped.
                JSONObject jobj = recommendJson.optJSONObject(i);
                if (jobj != null) {
                    recommendList.add(new RecommendItem(jobj));
                }
            }

            // This counts every array element, including non-object ones that were skipped above.
            hasRecommend = recommendJson.length() > 0;
            // The test reads the count before the increment below. From a fresh instance, the
            // first parse sees 0 and sets isSingle to false. The second sees 1 and sets it to
            // true. The third sees 2 and sets it to false again.
            isSingle = channelInfo.playCount == 1;

            //累计计数
            channelInfo.incrementPlayCount();
        }
    }
}
