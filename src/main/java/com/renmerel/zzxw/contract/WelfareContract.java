package com.renmerel.zzxw.contract;

import com.renmerel.widgets.base.FragmentLifecycleProvider;
import com.renmerel.widgets.base.LifecycleMarker;
import com.renmerel.zzxw.model.BannerBean;
import com.renmerel.zzxw.model.InviteBean;
import com.renmerel.zzxw.model.UserInfoBean;
import com.renmerel.zzxw.model.WelfareConfigBean;

import java.util.List;

/**
 * 福利首页
 *
 */

public interface WelfareContract {

    interface View2 extends FragmentLifecycleProvider {
        void showUserInfo(UserInfoBean info);

        void showWelfareConfig(WelfareConfigBean config);

        void showTaskDone(String taskType,int coin);

        void showTaskProgress(String taskType,int progress);

        void showBanners(List<BannerBean> result);

        void showInvite(InviteBean result);

    }

    interface Presenter extends LifecycleMarker {
        void loadWelfare();

        void loadInvite(String code);

        void bindInvite(String code, String nickName);

        void withdrawCoin(String currency, String type,String amount_coin);
    }

}
