/*
 * Fills a container row with an ad view fetched at bind time, replacing whatever ad the adapter
 * was built with. Each bind empties the container, asks the AdManager singleton for an ad with
 * pollAd and stores the result as the adapter's data, even when null. It then adds that ad's view.
 * Any exception in these steps is caught and dropped, so the container can be left empty.
 */
package com.renmerel.zzxw.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renmerel.basead.AdInterface;
import com.renmerel.widgets.adapter.BaseItemAdapter;
import com.renmerel.zzxw.R;
import com.renmerel.app.manager.AdManager;

public class GdtAdapter extends BaseItemAdapter<AdInterface, GdtAdapter.GdtHolder> {
    private String adSpaceId;
    private String adSlotName;
    private String adType;
    private String adGid;

    public GdtAdapter() {
    }

    public GdtAdapter(AdInterface adInterface) {
        super(adInterface);
    }

    @Override
    public GdtHolder createViewHolder(ViewGroup itemView) {
        View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_gdt_model_ad, itemView, false);
        return new GdtHolder(v);
    }

    @Override
    public void onBindViewHolder(GdtHolder holder, int position) {
        try {
            // Clearing first stops a recycled holder from keeping the previous ad's view next to
            // the new one.
            holder.adContainer.removeAllViews();
            // A rebind does not reuse the earlier ad; the row shows whatever pollAd returns at
            // that bind.
            AdInterface adInterface = AdManager.getInstance().pollAd();
            setData(adInterface);
            if (adInterface != null) {
                holder.adContainer.addView(adInterface.getView());
            }
        } catch (Exception e) {
        }
    }

    public class GdtHolder extends RecyclerView.ViewHolder {
        private RelativeLayout adContainer;

        public GdtHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = (RelativeLayout) itemView.findViewById(R.id.container);
        }
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public String getAdSlotName() {
        return adSlotName;
    }

    public void setAdSlotName(String adSlotName) {
        this.adSlotName = adSlotName;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdGid() {
        return adGid;
    }

    public void setAdGid(String adGid) {
        this.adGid = adGid;
    }
}
