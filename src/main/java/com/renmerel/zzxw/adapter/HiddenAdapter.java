/*
 * Keeps an ad slot in the list without showing it. It inflates the same right-image layout as
 * AdRightImageAdapter and sets the row height to 0 on every bind, filling no data.
 */
package com.renmerel.zzxw.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.basead.AdInterface;
import com.renmerel.zzxw.R;

public class HiddenAdapter extends BaseRedBagAdapter<AdInterface, HiddenAdapter.HiddenHolder> {
    public HiddenAdapter() {
    }

    public HiddenAdapter(AdInterface adInterface) {
        super(adInterface);
    }

    @Override
    public HiddenHolder createViewHolder(ViewGroup itemView) {
        View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_image_right_home_fragment, itemView, false);
        return new HiddenHolder(v);
    }

    @Override
    public void onBindViewHolder(HiddenHolder holder, int position) {
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).height = 0;
    }

    public class HiddenHolder extends RecyclerView.ViewHolder {
        /**
         * No views are looked up, since nothing in the collapsed row is ever filled.
         */
        public HiddenHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
