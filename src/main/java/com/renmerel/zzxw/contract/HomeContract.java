package com.renmerel.zzxw.contract;

import com.renmerel.widgets.base.ActivityLifecycleProvider;
import com.renmerel.widgets.base.FragmentLifecycleProvider;
import com.renmerel.widgets.base.LifecycleMarker;
import com.renmerel.zzxw.model.BannerBean;
import com.renmerel.zzxw.model.BannerV2Bean;
import com.renmerel.zzxw.model.ChannelCategoryBean;
import com.renmerel.zzxw.model.CheckVersionBean;
import com.renmerel.zzxw.model.EmergencyPublishBean;
import com.renmerel.zzxw.model.NewsRouterBean;
import com.renmerel.zzxw.model.ToutiaoTokenBean;

import java.util.List;

/**
 * 首页
 *
 */

public interface HomeContract {

    interface View2 extends FragmentLifecycleProvider {

        //展现频道
        void showChannels(List<ChannelCategoryBean> result);
        //显示进度
        void showProgress(int progress);
        //显示空视图
        void showEmpty();
        //显示错误
        void showError();
        //展现紧急信息
        void showEmergency(EmergencyPublishBean result);

        //展现更新条
        void showNewsRouter(NewsRouterBean result, boolean isInForGround);

        //展现token
        void showToutiaoToken(ToutiaoTokenBean result);

        void showCountdown(long tick, long total);

        void hideLoading();
    }

    interface Presenter extends LifecycleMarker {
        //加载数据
        void loadData();
        //提交反馈
        void submitFeedback(String feedback, String contact);
        //选择频道
        void selectChannel(String catId);

        void onStart();

        void refreshBanners();

        List<BannerV2Bean.Banner> getBanners();

        void startTimer();
        void stopTimer();
        void release();
    }

    /** 首页 Activity（HomeHostPresenter） */
    interface HomeView extends ActivityLifecycleProvider {
        //新用户弹窗：isBeforeLogin 为 true 时是注册奖励
        void showHomeBanner(BannerBean bannerBean, boolean isBeforeLogin);

        //版本信息，null 为未取到
        void showUpdateDialog(CheckVersionBean checkVersionBean);

        void showOrHideSearchView();
    }
}
