// Stand-in for youth banner 1.4's OnBannerListener (1.4 is not served; 2.x has another API).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
