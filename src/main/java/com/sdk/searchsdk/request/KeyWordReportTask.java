/*
 * Reports searched keywords to the report endpoint as a form POST. The common request parameters
 * come from RequestEntity. Then come amount, the keyword list serialized into one JSON string, and
 * up to three optional extras matched by position. The server reply is only logged.
 */
package com.sdk.searchsdk.request;

import android.content.Context;

import com.google.gson.Gson;
import com.sdk.searchsdk.entity.KeyWordEntity;
import com.sdk.searchsdk.utils.HttpUtils;
import com.sdk.searchsdk.utils.Logger;
import com.sdk.searchsdk.utils.RequestParams;

import java.util.List;
import java.util.Map;

/**
 * 上报搜索过的关键词。execute 可带 pid、asid、platform：给出且不为空时随上报发出，否则服务端按 APP 的设置记
 */
public class KeyWordReportTask {
    /**
     * Form keys for execute's extras, matched by index: extras[0] goes out as searchPid, extras[1]
     * as asid and extras[2] as platform.
     */
    private static final String[] EXTRA_NAMES = {"searchPid", "asid", "platform"};
    private final Context context;
    private final List<KeyWordEntity> words;
    private final int amount;

    public KeyWordReportTask(Context context, List<KeyWordEntity> words, int amount) {
        this.context = context;
        this.words = words;
        this.amount = amount;
    }

    public void execute(String... extras) {
        Map<String, Object> params = RequestParams.toMap(new RequestEntity(context));
        params.put("amount", amount);
        params.put("words", new Gson().toJson(words));
        for (int i = 0; i < extras.length && i < EXTRA_NAMES.length; i++) {
            // Null or empty extras are skipped, and any beyond the third are ignored; e.g.
            // execute(null, "a1") sends only asid=a1.
            if (extras[i] != null && !extras[i].isEmpty()) {
                params.put(EXTRA_NAMES[i], extras[i]);
            }
        }
        HttpUtils.post("https://api.search.example/v3/report/", params, new HttpUtils.Callback() {
            @Override
            public void onResult(String result) {
                Logger.d("KeyWordReportTask", "report: " + result);
            }
        });
    }
}
