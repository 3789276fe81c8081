/*
 * Channel list contract: a fragment-scoped view receives a page of item providers with its
 * PageResult, or one item to place at a position. The presenter loads an ad for a position,
 * switches category and loads news.
 */
package com.renmerel.zzxw.contract;

import com.renmerel.widgets.adapter.ItemDelegate;
import com.renmerel.widgets.adapter.ItemDelegateProvider;
import com.renmerel.widgets.base.FragmentLifecycleProvider;
import com.renmerel.widgets.base.LifecycleMarker;
import com.renmerel.widgets.list.PageResult;
import com.renmerel.zzxw.model.ChannelCategoryBean;

import java.util.List;

/**
 * 频道
 *
 */

public interface ChannelContract {

    interface View2 extends FragmentLifecycleProvider {
        //展现频道条目
        void showChannelItems(List<ItemDelegateProvider> items, PageResult result);
        //展现频道item
        void showItem(ItemDelegate item, int position);
    }

    interface Presenter extends LifecycleMarker {
        //加载该位置的广告
        void loadAd(String adsType, int position);
        //加载分类
        void selectCategory(ChannelCategoryBean category);

        void loadNews(boolean refresh);
    }
}
