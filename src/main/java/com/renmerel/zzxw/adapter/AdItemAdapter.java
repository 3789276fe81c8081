package com.renmerel.zzxw.adapter;

import com.renmerel.basead.AdInterface;

/**
 * 信息流中 XPand 广告的一行：与 RightImageAdBasicAdapter 同样的右图样式，独立的 viewType
 */
public class AdItemAdapter extends RightImageAdBasicAdapter {

    public AdItemAdapter() {
    }

    public AdItemAdapter(AdInterface adInterface) {
        super(adInterface);
    }
}
