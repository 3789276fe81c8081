/*
 * Adds a settable red-bag bean to BaseItemAdapter for subclasses to read while binding; a null
 * bean means no red bag, and AdRightImageAdapter then shows the author line instead.
 */
package com.renmerel.zzxw.adapter;

import android.support.v7.widget.RecyclerView;

import com.renmerel.widgets.adapter.BaseItemAdapter;
import com.renmerel.zzxw.model.ItemRedBagBean;

/**
 * 红包RecycleView配置
 *
 */
public abstract class BaseRedBagAdapter<T1,T2 extends RecyclerView.ViewHolder> extends BaseItemAdapter<T1, T2> {
    protected ItemRedBagBean redBagBean;

    public BaseRedBagAdapter(){
        super();
    }

    public BaseRedBagAdapter(T1 data){
        super(data);
    }

    public void setRedBagBean(ItemRedBagBean redBagBean) {
        this.redBagBean = redBagBean;
    }

    public ItemRedBagBean getRedBagBean() {
        return redBagBean;
    }
}
