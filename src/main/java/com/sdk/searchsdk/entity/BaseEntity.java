package com.sdk.searchsdk.entity;

/**
 * 接口返回的外层结构：code 为 0 表示成功，data 由 JsonParser 按接口解析成对应的实体
 */
public class BaseEntity {
    public int code;
    public Object data;
}
