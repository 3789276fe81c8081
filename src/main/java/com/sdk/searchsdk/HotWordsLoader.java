/*
 * An eagerly created singleton. It fills HotWordCache from DKSearch's hot-word request and sends
 * single search reports through KeyWordReportTask.
 */
package com.sdk.searchsdk;

import android.content.Context;

import com.sdk.searchsdk.entity.KeyWordEntity;
import com.sdk.searchsdk.interfaces.SearchResultCallback;
import com.sdk.searchsdk.request.KeyWordReportTask;
import com.sdk.searchsdk.utils.HotWordCache;

import java.util.Collections;
import java.util.List;

/**
 * 热词的加载（存入本地缓存）和搜索上报
 */
public class HotWordsLoader {
    private static final HotWordsLoader INSTANCE = new HotWordsLoader();

    public static HotWordsLoader getInstance() {
        return INSTANCE;
    }

    public void load(final Context context, String type) {
        DKSearch.requestHotWords(context, type, new SearchResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(List<?> data) {
                // A failed request gives null. That leaves the existing cache as it was instead of
                // clearing it.
                if (data != null) {
                    // The cast is unchecked and relies on the hot-word request returning
                    // KeyWordEntity items.
                    HotWordCache.getInstance(context).put((List<KeyWordEntity>) data);
                }
            }
        });
    }

    /**
     * 上报一次搜索：amount 为次数，word 和 attribute 为搜索的词和它的属性；pid、asid、platform 为空时用 APP 的设置
     */
    public void reportSearch(Context context, int amount, String word, String pid, String asid, String platform, int attribute) {
        // The word is wrapped in a one-item list, so each call reports exactly one word, with
        // amount as its count.
        new KeyWordReportTask(context, Collections.singletonList(new KeyWordEntity(word, attribute)), amount)
                .execute(pid, asid, platform);
    }
}
