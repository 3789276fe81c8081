/*
 * Turns a feed response into a rank-sorted list of ContentItem and into groups keyed by release
 * position. parse reads the node array under the configured key inside data and expands vs and dsp
 * nodes into one item per ad. It then merges equal ranks, sorts, and calls parseReleases on the
 * same text. parseReleases wraps each node in its own small response and files it, with an item,
 * under its release_pos in releaseGroups. items and releaseGroups are rebuilt on each successful
 * parse, while sourceItems keeps growing across calls.
 */
package com.aldevo.feed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdInfo;

public class ContentParser {

    /**
     * After parse, holds ads in ascending rank, at most one entry per rank.
     */
    public List<ContentItem> items = new ArrayList<>();

    /**
     * Appended to on every parse and never cleared in this class.
     */
    private List<AdInfo> sourceItems = new ArrayList<>();
    private int beginPosition = 0;

    private int endPosition = 0;

    private String lastQuery = "";
    private String blockSign = "";
    private String key; // data 节点下数组的键名
    private int startIndex = -1;
    private int endIndex = -1;
    private boolean flag = false;
    public String channelName;
    public String keywords;
    private String firstKey;
    private String worksId;
    private String videoType;
    private HashMap<Integer, String> releasePosMap = new HashMap<>();
    /**
     * Maps a release_pos to pairs of a single-node response string and the item built from that
     * node, in array order.
     */
    public HashMap<Integer, List<Pair<String, ContentItem>>> releaseGroups = new HashMap<>();

    public ContentParser(String key) {
        this.key = key;
    }

    public void parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        int errno = root.optInt("errno");
        // A nonzero errno returns before clearing, so the previous results stay in place.
        if (errno != 0) {
            return;
        }
        items.clear();
        releasePosMap.clear();
        releaseGroups.clear();
        // data must exist, otherwise JSONException propagates. The array under key, and the data
        // array of each vs or dsp node, are assumed present.
        JSONObject data = root.getJSONObject("data");
        JSONArray ary = data.optJSONArray(key);
        String type;
        String category;
        JSONArray itemAry;
        JSONObject itemJson;
        for (int i = 0; i < ary.length(); i++) {
            itemJson = ary.optJSONObject(i);
            type = itemJson.optString("type");
            category = itemJson.optString("category");

            // Only vs and dsp nodes add items; other categories such as sdk appear only in
            // releaseGroups.
            if ("vs".equalsIgnoreCase(category) || "dsp".equalsIgnoreCase(category)) {
                itemAry = itemJson.optJSONArray("data");
                for (int j = 0; j < itemAry.length(); j++) {
                    itemJson = itemAry.optJSONObject(j);
                    addItem(type, category, itemJson);
                }
            }
        }

        // 对节点内的广告进行排序
        Collections.sort(items);
        // Runs after sorting and reparses the raw text, so it sees nodes in their original array
        // order.
        parseReleases(json);
        // Appends the sorted items, so sourceItems holds the results of every successful parse one
        // after another.
        sourceItems.addAll(items);
    }

    private void parseReleases(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONObject data = root.getJSONObject("data");
        JSONArray ary = data.optJSONArray(key);

        String type;
        String category;
        JSONObject nodeJson;
        JSONObject envelope;
        JSONObject releaseJson = null;
        JSONObject groupJson = null;
        JSONArray jsonAry = null;
        int releasePos;
        for (int i = 0; i < ary.length(); i++) {
            nodeJson = ary.optJSONObject(i);
            category = nodeJson.optString("category");
            type = nodeJson.optString("type");

            // The envelope has the root shape parse reads: errno 0 and data.key holding just this
            // node, plus its category and type.
            envelope = new JSONObject();
            envelope.put("errno", 0);
            groupJson = new JSONObject();
            envelope.put("data", groupJson);
            envelope.put("category", category);
            envelope.put("type", type);
            jsonAry = new JSONArray();
            groupJson.put(key, jsonAry);
            jsonAry.put(nodeJson);
            // -99 marks a node with no release position; such nodes are not grouped.
            releasePos = -99;
            if ("vs".equalsIgnoreCase(category) || "dsp".equalsIgnoreCase(category)) {
                jsonAry = nodeJson.optJSONArray("data");
                if (jsonAry != null && jsonAry.length() > 0) {
                    JSONObject adJson = jsonAry.getJSONObject(0);
                    // Only the node's first ad sets the position. A missing release_pos reads as 0
                    // and is still grouped.
                    releasePos = adJson.optInt("release_pos");
                    releaseJson = adJson;
                }

            } else if ("sdk".equalsIgnoreCase(category)) {
                // An sdk node keeps its ad in a data object rather than an array; if that object
                // is absent, JSONException is thrown.
                releasePos = nodeJson.getJSONObject("data").optInt("release_pos");
                releaseJson = nodeJson.getJSONObject("data");
            }

            if (releasePos != -99) {
                ContentItem contentItem = new ContentItem(releaseJson);
                contentItem.type = type;
                contentItem.category = category;

                // Example: two nodes whose first ads both have release_pos 3 end up as two pairs
                // in the list under key 3.
                if (!releaseGroups.containsKey(releasePos)) {
                    List<Pair<String, ContentItem>> pairs = new ArrayList<>();
                    pairs.add(new Pair<String, ContentItem>(envelope.toString(), contentItem));
                    releaseGroups.put(releasePos, pairs);
                } else {
                    releaseGroups.get(releasePos).add(
                            new Pair<String, ContentItem>(
                                    envelope.toString(),
                                    contentItem));
                }
            }
        }
    }

    private void addItem(String type, String category, JSONObject json) {
        ContentItem item = new ContentItem(json);
        item.type = type;
        item.category = category;
        // 去重
        if (!items.contains(item)) {
            items.add(item);
        } else {
            try {
                ContentItem itemFromList = items.get(items.indexOf(item));
                itemFromList.duplicated = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public AdInfo getItem(int index) {
        try {
            // An index out of range is logged and yields null.
            return items.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int size() {
        return items.size();
    }

    public void clearItems() {
        items.clear();
    }


    public int getBeginPosition() {
        return beginPosition;
    }

    public void setBeginPosition(int beginPosition) {
        this.beginPosition = beginPosition;
    }


    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public String getBlockSign() {
        return blockSign;
    }

    public void setBlockSign(String blockSign) {
        this.blockSign = blockSign;
    }

    public String getKey() {
        return key;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }


    public void setKey(String key) {
        this.key = key;
    }

    public String getFirstKey() {
        return firstKey;
    }

    public String getFlagValue() {
        // Gives the flag as the string 1 or 0.
        return flag ? "1" : "0";
    }

    public String getWorksId() {
        return worksId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getVideoType() {
        return videoType;
    }
}
