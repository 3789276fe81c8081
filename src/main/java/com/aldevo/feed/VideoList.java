/*
 * Models one page of a video feed response, plus the playback state and signed parameters used for
 * requests. parse replaces the video list and status, and builds pageInfo and nsClickP from the
 * same object; the caller tracks pageIndex. PlaybackRecord keeps the last non-empty playback
 * fields and re-signs them through DigestUtil whenever all three identifiers are given. setParams
 * signs the request parameters with a fresh nonce.
 */
package com.aldevo.feed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DigestUtil;
import unnamed.ApiConfig;

public class VideoList {

    public PageInfo pageInfo;

    /**
     * Zero-based page number, kept by the caller and not changed by parse.
     */
    private int pageIndex = 0; // 第几页，从0开始

    public long time = 0;
    public PlaybackRecord playbackRecord = new PlaybackRecord();
    public int status = 0;
    public String msg = "";
    private List<VideoItem> videos = new ArrayList<>();
    public String nsClickP = "";

    /**
     * Set once any page had videos and never cleared, so hasVideos stays true after clear.
     */
    private boolean hasMore = false;

    public void parse(JSONObject json) {
        if (json == null) {
            // Null leaves every field unchanged.
            return;
        }
        status = json.optInt("status");
        msg = json.optString("msg");

        JSONArray ary = json.optJSONArray("videos");
        videos.clear();

        if (ary != null) {
            int len = ary.length();
            JSONObject videoJson;
            for (int i = 0; i < len; i++) {
                videoJson = ary.optJSONObject(i);
                if (videoJson != null) {
                    videos.add(new VideoItem(videoJson));
                }
            }
        }

        // Rebuilt on each parse even without a pageinfo object; hasNext and vid are then empty
        // strings.
        pageInfo = new PageInfo(json.optJSONObject("pageinfo"));
        nsClickP = json.optString("nsclick_p");
    }

    public void clear() {
        videos.clear();
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<VideoItem> getVideos() {
        return videos;
    }

    public boolean hasVideos() {
        boolean b = false;
        // Guards hasMore with the videos list as the lock; parse and clear do not take this lock.
        synchronized (videos) {
            if (videos.size() > 0) {
                hasMore = true;
            }

            b = hasMore;
        }

        return b;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getNextVid() {
        // Empty string when no page info was parsed or it named no next vid.
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.vid)) {
            return pageInfo.vid;
        }

        return "";
    }


    public static class PlaybackRecord {
        public int position = 0;
        public int duration = 0;
        public String title;
        public String videoId;
        public String cid;
        public String sessionId;
        public String signature;
        public int timestamp = 0;
        public int channelId;
        public int pn = 1;
        public String terminal;
        public String appId;
        public String accessKey;
        public String sign;
        /**
         * Redrawn by each setParams call and part of the signed text.
         */
        public int nonce;

        /**
         * Sets the feed request parameters. A new nonce is drawn and the request is signed over
         * terminal@channelId@appId@nonce@signSalt, so it stays valid when only pn changes.
         */
        public void setParams(int channelId, int pn, String terminal, String appId, String accessKey, String signSalt) {
            this.channelId = channelId;
            this.pn = pn;
            this.terminal = terminal;
            this.appId = appId;
            this.accessKey = accessKey;
            nonce = ApiConfig.randomNonce();
            sign = DigestUtil.digest(terminal + "@" + channelId + "@" + appId + "@" + nonce + "@" + signSalt);
        }

        public void update(int position, int duration, String title, String videoId, String cid, String sessionId) {
            if (!TextUtils.isEmpty(title)) {
                this.title = title;
            }
            // Position is always overwritten. The other fields keep their old value when the
            // argument is empty or, for duration, negative.
            this.position = position;
            if (duration >= 0) {
                this.duration = duration;
            }

            if (!TextUtils.isEmpty(videoId)) {
                this.videoId = videoId;
            }
            if (!TextUtils.isEmpty(cid)) {
                this.cid = cid;
            }
            if (!TextUtils.isEmpty(sessionId)) {
                this.sessionId = sessionId;
            }

            // A new timestamp is drawn on every update, even when the signature below is not
            // recomputed.
            timestamp = ApiConfig.randomNonce();
            // Checks the arguments, not the stored fields, so an update missing any of the three
            // ids keeps the old signature beside the new timestamp.
            if (!TextUtils.isEmpty(sessionId)
                    && !TextUtils.isEmpty(videoId)
                    && !TextUtils.isEmpty(cid)) {
                // Example: ids v1, s1 and c1 with timestamp 42 sign the text v1@s1@42@c1.
                signature = DigestUtil.digest(videoId + "@"
                        + sessionId + "@"
                        + timestamp + "@"
                        + cid);
            }
        }

    }

    public static class PageInfo {
        public String hasNext = ""; // 是否还有下页
        public String vid = ""; // 下页为何

        public PageInfo() {
        }

        public PageInfo(JSONObject json) {
            parse(json);
        }

        private void parse(JSONObject json) {
            if (json == null) {
                return;
            }

            // Both stay empty strings when the keys are missing.
            hasNext = json.optString("hasNext");
            vid = json.optString("vid");
        }
    }

    public static class VideoItem {
        private static final String TAG = "b$c";
        public String title; // 标题
        public String url; // 目标url
        public String imgUrl; // 视频预览图
        public String pubTime; // 视频发布时间
        public String duration; // 视频时长
        public String nsClickValue; // nsclick_v
        public String streamUrl; // 流视频地址
        public String hot; // 热度
        public String show; // 展现量

        public VideoItem(JSONObject json) {
            parse(json);
        }

        private void parse(JSONObject json) {
            if (json == null) {
                return;
            }

            title = json.optString("title");
            url = json.optString("url");
            // The preview image is read from imgh_url and the stream address from video_stream.
            imgUrl = json.optString("imgh_url");
            pubTime = json.optString("pubtime");
            duration = json.optString("duration");
            nsClickValue = json.optString("nsclick_v");
            streamUrl = json.optString("video_stream");
            hot = json.optString("hot");
            show = json.optString("show");
        }
    }
}
