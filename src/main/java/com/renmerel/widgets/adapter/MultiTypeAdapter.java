/*
 * RecyclerView adapter for mixed rows, where each row is an ItemDelegate. Instances registered
 * with addDelegate act as view-type factories: getItemViewType maps a row to the index of the
 * first delegate of the same exact class, onCreateViewHolder asks that delegate for a holder, and
 * onBindViewHolder has the row itself bind it. A delegate must be added before rows of its class
 * are shown.
 */
package com.renmerel.widgets.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型Adapter
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Rows shown; the list passed to setItems is kept as is, not copied.
   */
  protected List<ItemDelegate> items = new ArrayList<>();
  /**
   * Registration order defines the view type numbers; with two delegates of one class only the
   * first is ever matched.
   */
  protected List<ItemDelegate> delegates = new ArrayList<>(); // 类型代理
  private OnViewAttachListener viewAttachListener;

  public interface OnViewAttachListener {
    void onViewAttached(RecyclerView.ViewHolder viewHolder);

    void onViewDetached(RecyclerView.ViewHolder viewHolder);
  }

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  private OnItemClickListener itemClickListener;

  /**
   * 添加类型代理
   */
  public void addDelegate(ItemDelegate delegate) {
    delegates.add(delegate); // 保存类型代理
  }

  /**
   * 设list<ItemDelegate> items
   */
  public void setItems(List<ItemDelegate> items) {
    // Does not notify the RecyclerView, so the caller must call a notify method after replacing
    // the list.
    this.items = items;
  }

  /**
   * 创建holder
   */
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // getItemViewType returns -1 when no delegate class matches; every unmatched row class is then
    // gathered, each once, into the exception message.
    if (viewType == -1) {
      StringBuilder errorClassName = new StringBuilder("     ");
      for (int i = 0; i < items.size(); i++) {
        boolean isEquals = false;
        for (int j = 0; j < delegates.size(); j++) {
          if (items.get(i).getClass().getName().equals(delegates.get(j).getClass().getName())) {
            isEquals = true;
            break;
          }
        }

        if (!isEquals) {
          // 没有找到该item对应的类型代理
          if (!(errorClassName.toString().contains(items.get(i).getClass().getName()))) {
            errorClassName.append(items.get(i).getClass().getName()).append("\n");
          }
        }
      }
      throw new RuntimeException("没有找到对应的viewType" + errorClassName.toString());
    }
    // 根据viewtype 创建holder
    return delegates.get(viewType).createViewHolder(parent);

  }

  /**
   * 绑定holder
   */
  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder == null) {
      return;
    }

    // A fresh listener is set on every bind; it reads itemClickListener at click time, so a
    // listener set later still applies to rows already bound.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // the row's position now, not at bind: rows may have moved since
        if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
          itemClickListener.onItemClick(v, holder.getAdapterPosition());
        }
      }
    });

    items.get(position).bindViewHolder(holder, position);
  }

  /**
   * 获取holder类型
   */
  @Override
  public int getItemViewType(int position) {
    // 查找viewType
    for (int i = 0; i < delegates.size(); i++) {
      // Compared by class name, so a subclass of a registered delegate's class does not match it.
      if (delegates.get(i).getClass().getName().equals(items.get(position).getClass().getName())) {
        return i;
      }
    }
    return -1;
  }

  /**
   * 获取数量
   */
  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    if (viewAttachListener != null) {
      viewAttachListener.onViewAttached(holder);
    }
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (viewAttachListener != null) {
      viewAttachListener.onViewDetached(holder);
    }
  }

  public void setViewAttachListener(OnViewAttachListener viewAttachListener) {
    this.viewAttachListener = viewAttachListener;
  }

  public void setItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }
}
