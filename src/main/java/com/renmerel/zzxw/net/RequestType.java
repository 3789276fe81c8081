/*
 * Three int constants whose values are consecutive, each one above the last.
 */
package com.renmerel.zzxw.net;

/**
 * 请求类型常量
 */
public class RequestType {
    public static final int TYPE_FIRST = 0x00002710;
    public static final int TYPE_SECOND = 0x00002711;
    public static final int TYPE_THIRD = 0x00002712;
}
