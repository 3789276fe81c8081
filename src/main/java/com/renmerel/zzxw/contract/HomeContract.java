/*
 * Home contracts: View2 is fragment-scoped and shows channels, banners, the home box coin,
 * emergency notices, news routing, a token and a countdown, while Presenter loads each of these
 * and claims the box coin. HomeView is activity-scoped and shows the new-user banner and the
 * update dialog. Both views declare showOrHideSearchView.
 */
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
        //宝箱领取成功
        void showHomeBoxCoin(int coin);
        //轮换悬浮 banner
        void showNextBanner();

        /**
         * Takes no arguments, unlike showChannels, so it carries no banner data itself.
         */
        void onBannersLoaded();
        //展现紧急信息
        void showEmergency(EmergencyPublishBean result);

        //展现更新条
        void showNewsRouter(NewsRouterBean result, boolean success);

        //展现token
        void showToutiaoToken(ToutiaoTokenBean result);

        /**
         * Receives the server time and the next time together, both as long values.
         */
        void showCountdown(long serverTime, long nextTime);

        void showOrHideSearchView();
    }

    interface Presenter extends LifecycleMarker {
        //头条 token
        void loadToutiaoToken();
        //频道列表
        void loadChannels(String contentSource, String userGid);
        //新闻源路由
        void loadNewsRouter(String userGid);

        void loadBanners();

        void loadGlobalConfig();

        /**
         * Unlike the void load calls, this returns the banner list directly to the caller.
         */
        List<BannerV2Bean.Banner> getBanners();

        void loadEmergencyNotice();
        void loadHomeBox();
        void claimHomeBoxCoin();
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
