/*
 * Gray-test groups keyed by experiment number; getResult returns the map itself, or null if none
 * was set.
 */
package com.renmerel.zzxw.model;

import java.util.Map;

/**
 * 灰度测试结果：实验编号 -> 分组（如 {"0":"1"}）
 */
public class GrayInfoBean {
    private Map<String, String> result;

    public Map<String, String> getResult() {
        return result;
    }
}
