/*
 * Holds only the weight used when choosing among search platforms.
 */
package com.sdk.searchsdk.entity;

/**
 * 搜索平台，pr 为被选中的权重
 */
public class PlatformEntity {
    public int pr;
}
