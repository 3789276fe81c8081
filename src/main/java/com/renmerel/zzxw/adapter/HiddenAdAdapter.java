/*
 * Collapses a list row to zero height so its ad slot takes no space: createViewHolder inflates a
 * regular image row layout, and onBindViewHolder sets the row's RecyclerView layout height to 0.
 */
package com.renmerel.zzxw.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.basead.AdInterface;
import com.renmerel.app.R;

public class HiddenAdAdapter extends BaseAdAdapter {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

        return createHiddenViewHolder(parent);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        hideItem((HiddenViewHolder)holder, position);
    }

    public HiddenAdAdapter() {
        super();
    }

    public HiddenAdAdapter(AdInterface t) {
        super(t);
    }

    public HiddenViewHolder createHiddenViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_right_home_fragment, parent, false);
        return new HiddenViewHolder(view);
    }

    /**
     * The height is written into the row's current params object; the cast relies on them being
     * RecyclerView.LayoutParams, which RecyclerView sets on a holder it binds. Nothing else on the
     * row is touched.
     */
    public void hideItem(HiddenViewHolder holder, int position) {
        RecyclerView.LayoutParams rLp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        rLp.height = 0;
    }

    @Override
    public void bindView(View view, com.trello.rxlifecycle2.LifecycleTransformer lifecycle, int position) {
        //do nothing here
    }

    public class HiddenViewHolder extends RecyclerView.ViewHolder {
        public HiddenViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
