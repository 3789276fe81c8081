/*
 * Base for one list row: each instance holds its row data and can both create and bind a
 * ViewHolder of type T2. MultiTypeAdapter pairs rows with registered delegates by exact class, so
 * a subclass serves as both the row and its view type.
 */
package com.renmerel.widgets.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Description
 * 数据代理
 */
public abstract class ItemDelegate<T1, T2 extends RecyclerView.ViewHolder> {

  protected T1 data; // 数据

  /**
   * 创建数据代理
   *
   * @param data 数据
   */
  public ItemDelegate(T1 data) {
    this.data = data;
  }

  public ItemDelegate() {
  }

  /**
   * 提供数据对外
   */
  public T1 getData() {
    return this.data;
  }

  /**
   * 修改数据
   */
  protected void setData(T1 data) {
    this.data = data;
  }

  /**
   * Called on the registered delegate of this class, not on the row being shown.
   */
  public abstract T2 createViewHolder(ViewGroup parentView);

  public abstract void bindViewHolder(T2 viewHolder, int position);

  public abstract void bindView(View parentView, LifecycleTransformer transformer, int position);

}
