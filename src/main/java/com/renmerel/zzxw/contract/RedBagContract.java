/*
 * Red bag contract implemented by CommonWebViewActivity: its countdown calls openRedBag, an OAuth
 * event calls bindWechat, and the view shows the coin animation or refreshes the page's login
 * info.
 */
package com.renmerel.zzxw.contract;

import com.renmerel.widgets.base.ActivityLifecycleProvider;
import com.renmerel.widgets.base.LifecycleMarker;
import com.renmerel.zzxw.model.ItemRedBagBean;

/**
 * 红包的抽象
 *
 */
public interface RedBagContract {
    interface View2 extends ActivityLifecycleProvider {
        void showHourRedBagCoinAnim(int add_count);
        void refreshPage();
    }

    interface Presenter extends LifecycleMarker {
        void openRedBag(ItemRedBagBean item);
        void bindWechat(String code,String state);
    }

}
