/*
 * Turns an API reply of the form {code, data} into a BaseEntity and parses data into the caller's
 * type. parseInit and parseBase fix that type to the init and base setting entities.
 */
package com.sdk.searchsdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sdk.searchsdk.entity.AppSettingEntity;
import com.sdk.searchsdk.entity.BaseEntity;
import com.sdk.searchsdk.entity.BaseSettingEntity;

import java.lang.reflect.Type;

/**
 * 解析接口返回；不是合法 JSON 时返回 code 为 -1 的实体
 */
public final class JsonParser {
    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    public static BaseEntity parseInit(String json) {
        return parse(json, BaseSettingEntity.class);
    }

    public static BaseEntity parseBase(String json) {
        return parse(json, AppSettingEntity.class);
    }

    /** data 按 type 解析 */
    public static BaseEntity parse(String json, Type type) {
        BaseEntity entity = new BaseEntity();
        // Stays -1 when the body is null, is not JSON or has no code. Code is set before data is
        // parsed, so a valid code with malformed data keeps that code and leaves data null.
        entity.code = -1;
        try {
            JsonObject object = GSON.fromJson(json, JsonObject.class);
            entity.code = object.get("code").getAsInt();
            if (object.has("data")) {
                entity.data = GSON.fromJson(object.get("data"), type);
            }
        } catch (RuntimeException e) {
            Logger.d("JsonParser", "bad response: " + json);
        }
        return entity;
    }
}
