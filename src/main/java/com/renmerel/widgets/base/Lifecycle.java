package com.renmerel.widgets.base;

/**
 * Description
 * 生命周期提供者接口的公共父接口
 */
public interface Lifecycle {
}
