/*
 * Parses a single-video response: errno and msg from the root, and a VideoInfo from its data
 * object. time is set by the caller through setTime, and parse does not fill extra.
 */
package com.aldevo.feed;

import org.json.JSONObject;

public class VideoResponse {

    public int errno;
    public String msg;
    public VideoInfo video;
    public long time;
    public ExtraInfo extra;

    public void parse(JSONObject json) {
        if (json == null) {
            // Null leaves all fields as they were.
            return;
        }
        errno = json.optInt("errno");
        msg = json.optString("msg");
        JSONObject videoJson = json.optJSONObject("data");
        // video is created even when data is missing; its fields then stay null.
        video = new VideoInfo(videoJson);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public static class VideoInfo {
        private static final String TAG = "e$b";

        public String title; // 标题
        public String url; // 目标url
        public String imgUrl; // 视频预览图
        public String pubTime; // 视频发布时间
        public String duration; // 视频时长
        public String streamUrl; // 流视频地址

        public VideoInfo(JSONObject json) {
            parse(json);
        }

        private void parse(JSONObject json) {
            // A null object leaves every field null, whereas a present object without a key gives
            // an empty string.
            if (json == null) {
                return;
            }

            title = json.optString("title");
            url = json.optString("url");
            // Uses the same key names as VideoList.VideoItem, so one video object fits either
            // class.
            imgUrl = json.optString("imgh_url");
            pubTime = json.optString("pubtime");
            duration = json.optString("duration");
            streamUrl = json.optString("video_stream");
        }
    }

    public static class ExtraInfo {
        public int count;
        public String label;
        public String value;
        public String extraText;
    }
}
