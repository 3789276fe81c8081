/*
 * Reflects over RequestEntity's public fields and copies each non-null value into an
 * insertion-ordered map keyed by field name, which callers then extend with their own parameters.
 */
package com.sdk.searchsdk.utils;

import com.sdk.searchsdk.request.RequestEntity;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把公共参数实体转成表单参数（可再追加）
 */
public final class RequestParams {
    private RequestParams() {
    }

    public static Map<String, Object> toMap(RequestEntity entity) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Field field : RequestEntity.class.getFields()) {
            try {
                // Null fields are left out entirely, while empty strings such as an unset location
                // are kept.
                if (field.get(entity) != null) {
                    map.put(field.getName(), field.get(entity));
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return map;
    }
}
