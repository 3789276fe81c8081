/*
 * Fetches a page of native results by form POST; execute takes page and size as its first two
 * arguments and an optional keyword as the third. The reply's data is parsed as a list of
 * ResultEntity and handed to the callback on the main thread.
 */
package com.sdk.searchsdk.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sdk.searchsdk.entity.BaseEntity;
import com.sdk.searchsdk.entity.ResultEntity;
import com.sdk.searchsdk.interfaces.SearchResultCallback;
import com.sdk.searchsdk.utils.HttpUtils;
import com.sdk.searchsdk.utils.JsonParser;
import com.sdk.searchsdk.utils.RequestParams;

import java.util.List;
import java.util.Map;

/**
 * 原生结果列表：execute(页码, 每页条数[, 关键词])，没有关键词时是热点列表；回调 ResultEntity 列表
 */
public class NativeListRequest {
    private final Context context;
    private final SearchResultCallback callback;

    public NativeListRequest(Context context, SearchResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void execute(String... args) {
        Map<String, Object> params = RequestParams.toMap(new RequestEntity(context));
        // At least two arguments are required; fewer throws ArrayIndexOutOfBoundsException before
        // anything is sent.
        params.put("page", args[0]);
        params.put("size", args[1]);
        if (args.length > 2) {
            params.put("keyword", args[2]);
        }
        HttpUtils.post("https://api.search.example/v3/list/", params, new HttpUtils.Callback() {
            @Override
            public void onResult(String result) {
                BaseEntity entity = JsonParser.parse(result, new TypeToken<List<ResultEntity>>() {
                }.getType());
                // The callback gets null when the HTTP call failed (a null body parses to code
                // -1), when code is non-zero, or when data was absent.
                callback.onResult(entity.code == 0 ? (List<?>) entity.data : null);
            }
        });
    }
}
