/*
 * Stores the app's hot word list in preferences as a JSON array under APP_HOT_WORDS, behind a
 * process-wide instance.
 */
package com.sdk.searchsdk.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.sdk.searchsdk.entity.KeyWordEntity;

import java.util.List;

/**
 * 本地缓存的 APP 热词（热词接口返回的全部热词）
 */
public class HotWordCache {
    private static HotWordCache instance;
    private Context context;

    public static synchronized HotWordCache getInstance(Context context) {
        if (instance == null) {
            instance = new HotWordCache();
        }
        // The context is replaced on every call with the latest caller's application context.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void put(List<KeyWordEntity> words) {
        PrefsHelper.put(context, "APP_HOT_WORDS", new Gson().toJson(words));
    }

    public int getCount() {
        KeyWordEntity[] words = new Gson().fromJson((String) PrefsHelper.get(context, "APP_HOT_WORDS", "[]"), KeyWordEntity[].class);
        // Gson yields null for a stored "null", and that counts as 0.
        return words == null ? 0 : words.length;
    }
}
