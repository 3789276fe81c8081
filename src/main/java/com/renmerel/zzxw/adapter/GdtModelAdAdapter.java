/*
 * Fills a list row with an ad view taken from the AdManager queue at bind time, not from an ad
 * given to the constructor. createViewHolder inflates a layout whose container RelativeLayout the
 * holder keeps. onBindViewHolder casts the holder back and calls bindGdtAd, which empties the
 * container, polls the next ad, stores it with setData and adds its view. The four string fields
 * are only held for callers through their getters and setters.
 */
package com.renmerel.zzxw.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renmerel.basead.AdInterface;
import com.renmerel.app.R;
import com.renmerel.app.manager.AdManager;

public class GdtModelAdAdapter extends BaseAdAdapter {
    private String adsPlantId;
    private String adsPosition;
    private String adsType;
    private String gid;


    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createGdtViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGdtAd((GdtViewHolder) holder,position);
    }

    public GdtModelAdAdapter() {
        super();
    }

    public GdtModelAdAdapter(AdInterface t) {
        super(t);
    }

    public GdtViewHolder createGdtViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gdt_model_ad, parent, false);
        return new GdtViewHolder(view);
    }

    /**
     * Each bind polls a fresh ad, so binding the same position again can show a different ad.
     * removeAllViews runs first so a recycled holder does not keep the previous ad's view. A null
     * poll still goes to setData and leaves the container empty. Any exception is swallowed, and
     * the row stays as far as the bind got.
     */
    public void bindGdtAd(GdtViewHolder holder, int position) {
        try {
            holder.containerLayout.removeAllViews();
            AdInterface adInterface = AdManager.getInstance().pollAd();
            setData(adInterface);
            if (adInterface != null) {
               holder.containerLayout.addView(adInterface.getView());
            }
        }catch (Exception e){
        }
    }

    @Override
    public void bindView(View view, com.trello.rxlifecycle2.LifecycleTransformer lifecycle, int position) {

    }

    public class GdtViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout containerLayout;


        public GdtViewHolder(@NonNull View itemView) {
            super(itemView);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.container);


        }
    }

    public String getAdsPlantId() {
        return adsPlantId;
    }

    public void setAdsPlantId(String adsPlantId) {
        this.adsPlantId = adsPlantId;
    }

    public String getAdsPosition() {
        return adsPosition;
    }

    public void setAdsPosition(String adsPosition) {
        this.adsPosition = adsPosition;
    }

    public String getAdsType() {
        return adsType;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
