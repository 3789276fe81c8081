/*
 * Abstract base for ad row delegates in a RecyclerView list. It holds the wrapped data item, which
 * getAd returns as the ad, and an optional red bag reward that subclasses read. It routes
 * bindViewHolder to the overridable onBindViewHolder hook.
 */
package com.renmerel.zzxw.adapter;

import android.support.v7.widget.RecyclerView;

import com.renmerel.widgets.adapter.ItemDelegate;
import com.renmerel.zzxw.model.ItemRedBagBean;

public abstract class BaseAdAdapter<T1, T2 extends RecyclerView.ViewHolder> extends ItemDelegate<T1, T2> {

    protected ItemRedBagBean redBag;

    public BaseAdAdapter() {
    }

    public BaseAdAdapter(T1 data) {
        super(data);
    }

    public void setRedBag(ItemRedBagBean redBag) {
        this.redBag = redBag;
    }

    public ItemRedBagBean getRedBag() {
        return redBag;
    }

    public T1 getAd() {
        return getData();
    }

    @Override
    public void bindViewHolder(T2 viewHolder, int position) {
        onBindViewHolder(viewHolder, position);
    }

    /** 广告行在这里绑定；新闻行直接实现 bindViewHolder */
    public void onBindViewHolder(T2 viewHolder, int position) {
    }

}
