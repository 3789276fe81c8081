/*
 * Welfare home contract: the presenter loads the welfare config, user info and banners and submits
 * invite codes. The fragment-scoped view shows these, along with task progress, invite results or
 * an invite failure.
 */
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

        /**
         * A failed invite carries both a message and a coin count.
         */
        void showInviteFailed(String message,int coin);

        void showTaskProgress(String taskType,int progress);

        void showBanners(List<BannerBean> result);

        void showInvite(InviteBean result);

    }

    interface Presenter extends LifecycleMarker {
        void loadWelfare();

        void loadUserInfo(String userGid);

        void loadBanners(String type, String userGid);

        void submitInviteCode(String inviteCode, String type, String userGid);
    }

}
