/*
 * Lets an object turn itself into an ItemDelegate row through transform.
 */
package com.renmerel.widgets.adapter;

/**
 * Description
 * 实现该接口可以直接将对象转换为代理
 */
public interface ItemDelegateProvider {
  ItemDelegate transform();
}
