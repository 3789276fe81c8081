package com.sdk.searchsdk.interfaces;

import java.util.List;

/**
 * 请求结果回调（主线程）；请求失败时 data 为 null
 */
public interface SearchResultCallback {
    void onResult(List<?> data);
}
