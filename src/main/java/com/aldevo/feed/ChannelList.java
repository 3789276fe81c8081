/*
 * Holds the channel list from a channel request, together with the request's display and
 * credential settings. parse fills status, msg and channels from a response object, replacing
 * earlier entries. BdvSdk hands getChannels to the host callback. ChannelConfig starts from
 * AppConfig values and takes title, subtitle and icon only when they are non-empty.
 */
package com.aldevo.feed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfig;

public class ChannelList {

    public long time = 0;
    public ChannelConfig config = new ChannelConfig();
    public int status = 0;
    public String msg = "";
    private List<Channel> channels = new ArrayList<>();

    public void parse(JSONObject json) {
        // A null response leaves all fields, including earlier channels, unchanged.
        if (json == null) {
            return;
        }
        status = json.optInt("status");
        msg = json.optString("msg");

        JSONArray ary = json.optJSONArray("channels");
        // Cleared even when the channels array is missing, so such a response yields an empty
        // list.
        channels.clear();

        if (ary != null) {
            int len = ary.length();
            JSONObject chnJson;
            for (int i = 0; i < len; i++) {
                chnJson = ary.optJSONObject(i);
                // Non-object entries are skipped, so the list can be shorter than the array.
                if (chnJson != null) {
                    channels.add(new Channel(chnJson));
                }
            }
        }
    }

    public void clear() {
        channels.clear();
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<Channel> getChannels() {
        // Returns the live list, so callers see later parse and clear calls.
        return channels;
    }

    public static class Channel {

        private static final String TAG = "a$a";
        public int id;
        public String name;

        public Channel() {
        }

        public Channel(JSONObject json) {
            parse(json);
        }

        private void parse(JSONObject json) {
            if (json == null) {
                return;
            }
            // Missing keys give id 0 and an empty name.
            id = json.optInt("id");
            name = json.optString("name");

        }
    }

    public static class ChannelConfig {
        public String title;
        public String subtitle;
        public String icon;
        /**
         * Credentials are copied from AppConfig when the object is built.
         */
        public String terminal = AppConfig.terminal;
        public String appId = AppConfig.appId;
        public String accessKey = AppConfig.accessKey;

        public void updateConfig(String title, String subtitle, String icon) {
            if (!TextUtils.isEmpty(title)) {
                this.title = title;
            }

            if (!TextUtils.isEmpty(subtitle)) {
                this.subtitle = subtitle;
            }

            if (!TextUtils.isEmpty(icon)) {
                this.icon = icon;
            }
        }
    }
}
