package com.renmerel.zzxw.model;

/**
 * 测试接口（GET test）的专辑条目，调用方不读取字段
 */
public class AlbumInfo {
}
