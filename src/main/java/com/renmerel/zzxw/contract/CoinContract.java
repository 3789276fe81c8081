/*
 * Coin contract between an activity-scoped view, which plays coin animations or shows a
 * small-change dialog, and a presenter that claims push and read coins, tracks the current news
 * item and reacts to an opened red bag.
 */
package com.renmerel.zzxw.contract;

import com.renmerel.widgets.base.ActivityLifecycleProvider;
import com.renmerel.widgets.base.LifecycleMarker;
import com.renmerel.zzxw.model.INews;
import com.renmerel.zzxw.model.ItemRedBagBean;

/**
 * 增加铜钱
 *
 */

public interface CoinContract {

    interface View2 extends ActivityLifecycleProvider{

        void startAddCoinAnim(boolean success, int coin);

        void showPushCoinAnim(int coin);

        void showHourRedBagCoinAnim(int coin);

        void showLittleChargeDialog(float currency);
    }

    interface Presenter extends LifecycleMarker{

        void claimPushCoin();

        void setCurrentNews(INews news);

        void onRedBagOpen(ItemRedBagBean redBagBean);

        void claimReadCoin(long startTime,long endTime);

        INews getCurrentNews();

    }

}
