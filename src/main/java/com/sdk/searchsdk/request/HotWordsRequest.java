/*
 * Posts a hot-word request built from RequestEntity plus the type, and parses the reply into
 * HotWords through JsonParser. It stores the returned version under APP_WORDS_VERISON and hands
 * the word list to the callback. A non-zero code or missing data is reported as null.
 */
package com.sdk.searchsdk.request;

import android.content.Context;

import com.sdk.searchsdk.entity.BaseEntity;
import com.sdk.searchsdk.entity.KeyWordEntity;
import com.sdk.searchsdk.interfaces.SearchResultCallback;
import com.sdk.searchsdk.utils.HttpUtils;
import com.sdk.searchsdk.utils.JsonParser;
import com.sdk.searchsdk.utils.PrefsHelper;
import com.sdk.searchsdk.utils.RequestParams;

import java.util.List;
import java.util.Map;

/**
 * 请求某类热词（execute 的参数为类型，如 "app"）；成功时记下热词版本 APP_WORDS_VERISON，回调热词列表
 */
public class HotWordsRequest {
    private final Context context;
    private final SearchResultCallback callback;

    public HotWordsRequest(Context context, SearchResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void execute(String... args) {
        Map<String, Object> params = RequestParams.toMap(new RequestEntity(context));
        // args[0] is required. Calling execute with no arguments throws before any request is
        // sent.
        params.put("type", args[0]);
        HttpUtils.post("https://api.search.example/v3/hotwords/", params, new HttpUtils.Callback() {
            @Override
            public void onResult(String result) {
                BaseEntity entity = JsonParser.parse(result, HotWords.class);
                // A server error code and a missing data block both reach the callback as null, so
                // callers cannot tell them apart.
                if (entity.code != 0 || entity.data == null) {
                    callback.onResult(null);
                    return;
                }
                HotWords data = (HotWords) entity.data;
                // The stored version is overwritten only when the server sends one.
                if (data.version != null) {
                    PrefsHelper.put(context, "APP_WORDS_VERISON", data.version);
                }
                // words can be null even when code is 0. HotWordsLoader then leaves its cache
                // unchanged.
                callback.onResult(data.words);
            }
        });
    }

    /**
     * The shape of this endpoint's data block; JsonParser is given this class to fill it.
     */
    static class HotWords {
        String version;
        List<KeyWordEntity> words;
    }
}
