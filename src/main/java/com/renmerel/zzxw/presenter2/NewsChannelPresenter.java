/*
 * Feeds a news channel list from one of three paged loaders and fills single list slots with ads
 * from whichever ad platform the server names. The NEWS_SOURCE preference picks the loader:
 * "toutiao", "hippo", or any other value for the self loader. selectCategory builds that loader
 * for a category and wires its results to a converter that turns each page into
 * ItemDelegateProvider items for showChannelItems; loadNews then refreshes or pages that same
 * loader, so selectCategory must run first and NEWS_SOURCE must hold the same value for both
 * calls. loadAd asks the server which platform serves a slot and hands the view one adapter for
 * that slot position, tagged with the slot's type, platform id, position and gid; each platform
 * loader falls back to a GdtModelAdAdapter when the first ad is missing or unusable.
 */
package com.renmerel.zzxw.presenter2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renmerel.ad.adview.GdtModelView;
import com.renmerel.basead.AdCallback;
import com.renmerel.basead.AdInterface;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.widgets.adapter.ItemDelegateProvider;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.list.PageList;
import com.renmerel.widgets.list.PageResult;
import com.renmerel.zzxw.adapter.AdItemAdapter;
import com.renmerel.zzxw.adapter.CoinAdAdapter;
import com.renmerel.zzxw.adapter.DeepLinkAdAdapter;
import com.renmerel.zzxw.adapter.GdtModelAdAdapter;
import com.renmerel.zzxw.adapter.RightImageAdAdapter;
import com.renmerel.zzxw.adapter.RightImageAdAdapter2;
import com.renmerel.zzxw.adapter.RightImageAdBasicAdapter;
import com.renmerel.zzxw.adapter.ThreeImageAdAdapter;
import com.renmerel.zzxw.contract.ChannelContract;
import com.renmerel.zzxw.loader.HippoNewsLoader;
import com.renmerel.zzxw.loader.SelfNewsLoader;
import com.renmerel.zzxw.loader.ToutiaoNewsLoader;
import com.renmerel.app.manager.AdManager;
import com.renmerel.zzxw.model.AdPlatInfoBean;
import com.renmerel.zzxw.model.ChannelCategoryBean;
import com.renmerel.zzxw.model.HippoNewsBean;
import com.renmerel.zzxw.model.NewsBean;
import com.renmerel.zzxw.net.api.AdClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsChannelPresenter extends BasePresenter<ChannelContract.View2> implements
        ChannelContract.Presenter {


    /**
     * Built by selectCategory when NEWS_SOURCE is "hippo"; null until then.
     */
    private HippoNewsLoader hippoLoader;
    /**
     * Built by selectCategory when NEWS_SOURCE is "toutiao"; null until then.
     */
    private ToutiaoNewsLoader toutiaoLoader;
    /**
     * Built by selectCategory for any other NEWS_SOURCE value, including an empty or missing one;
     * null until then.
     */
    private SelfNewsLoader defaultLoader;

    public NewsChannelPresenter(@NonNull Context context, @NonNull ChannelContract.View2 view) {
        super(context, view);
    }

    @Override
    public void loadNews(boolean reset) {
        // The preference is read again on every call and picks which loader field is used, so that
        // field must already have been built by selectCategory for the same source; reset true
        // calls refresh, false calls loadMore.
        if ("toutiao".equals(PreferenceHelper.getString("NEWS_SOURCE", ""))) {
            if (reset) {
                toutiaoLoader.refresh();
            } else {
                toutiaoLoader.loadMore();
            }
        } else if ("hippo".equals(PreferenceHelper.getString("NEWS_SOURCE", ""))) {
            if (reset) {
                hippoLoader.refresh();
            } else {
                hippoLoader.loadMore();
            }
        } else {
            if (reset) {
                defaultLoader.refresh();
            } else {
                defaultLoader.loadMore();
            }
        }
    }


    @Override
    public void selectCategory(ChannelCategoryBean category) {
        if ("toutiao".equals(PreferenceHelper.getString("NEWS_SOURCE", ""))) {
            // Each call replaces the loader for the current source with a new one for this
            // category, bound to the fragment's DESTROY event; the loaders of the other sources
            // are left as they are.
            toutiaoLoader = new ToutiaoNewsLoader(
                    category, getView().getLifecycleTransformer(FragmentEvent.DESTROY));
            // Pages from this loader go to onToutiaoLoaded, which hands them to the view.
            toutiaoLoader.setOnLoadedListener((pageList, pageResult) -> {
                onToutiaoLoaded(pageList, pageResult);
            });
        } else if ("hippo".equals(PreferenceHelper.getString("NEWS_SOURCE", ""))) {
            hippoLoader = new HippoNewsLoader(
                    category, getView().getLifecycleTransformer(FragmentEvent.DESTROY));
            // Pages from this loader go to onHippoLoaded.
            hippoLoader.setOnLoadedListener((pageList, pageResult) -> {
                onHippoLoaded(pageList, pageResult);
            });
        } else {
            defaultLoader = new SelfNewsLoader(
                    category, getView().getLifecycleTransformer(FragmentEvent.DESTROY));
            // Pages from this loader go to onDefaultLoaded.
            defaultLoader.setOnLoadedListener((pageList, pageResult) -> {
                onDefaultLoaded(pageList, pageResult);
            });
        }
    }

    /**
     * Copies the page's items into a provider list in order; a null or empty page still reaches
     * showChannelItems as an empty list with its pageResult, so the view gets the result of every
     * load.
     */
    private void onToutiaoLoaded(PageList pageList, PageResult pageResult) {
        List<ItemDelegateProvider> items = new ArrayList<>();
        if (pageList.getPageItems() != null && pageList.getPageItems().size() > 0) {
            // The unchecked cast expects this loader's page items to be NewsBean; an element of
            // any other type throws ClassCastException inside the loop.
            for (NewsBean newsBean : (List<NewsBean>) pageList.getPageItems()) {
                items.add(newsBean);
            }
        }
        getView().showChannelItems(items, pageResult);
    }

    /**
     * Same conversion for the hippo loader, whose page items are HippoNewsBean.
     */
    private void onHippoLoaded(PageList pageList, PageResult pageResult) {
        List<ItemDelegateProvider> items = new ArrayList<>();
        if (pageList.getPageItems() != null && pageList.getPageItems().size() > 0) {
            for (HippoNewsBean hippoNewsBean : (List<HippoNewsBean>) pageList.getPageItems()) {
                items.add(hippoNewsBean);
            }
        }
        getView().showChannelItems(items, pageResult);
    }

    /**
     * Same conversion for the self loader, whose page items are NewsBean, as with the toutiao
     * loader.
     */
    private void onDefaultLoaded(PageList pageList, PageResult pageResult) {
        List<ItemDelegateProvider> items = new ArrayList<>();
        if (pageList.getPageItems() != null && pageList.getPageItems().size() > 0) {
            for (NewsBean newsBean : (List<NewsBean>) pageList.getPageItems()) {
                items.add(newsBean);
            }
        }
        getView().showChannelItems(items, pageResult);
    }


    @Override
    public void loadAd(String tabAdsType, int position) {
        //获取广告平台参数，并通知view切换广告
        HashMap<String, String> param = new HashMap<>();
        // The request names the slot's ads type and the user gid stored in preferences.
        param.put("adsType", tabAdsType);
        param.put("userGid", PreferenceHelper.getString("USER_GID", ""));

        AdClient.createRetrofit().getAdPlatInfo(
                param,
                getView().getLifecycleTransformer(FragmentEvent.DESTROY),
                new RxSubscriber() {
                    @Override
                    public void onSuccess(Object response) {
                        handleAdPlatInfo((AdPlatInfoBean) response);
                    }

                    // Dispatches on the platform id: "gdt" shows a GdtModelAdAdapter at once
                    // without loading an ad, six other ids go to their loaders, and a null bean or
                    // any other id leaves the slot as it is.
                    public void handleAdPlatInfo(AdPlatInfoBean bean) {
                        if (bean != null) {
                            if ("gdt".equals(bean.getAdsPlantId())) {
                                // The gdt slot gets the slot's ads type and the server's platform
                                // id, position and gid, as every adapter built here does.
                                GdtModelAdAdapter adapter = new GdtModelAdAdapter(new GdtModelView());
                                adapter.setAdsType(tabAdsType);
                                adapter.setAdsPlantId(bean.getAdsPlantId());
                                adapter.setAdsPosition(bean.getAdsPosition());
                                adapter.setGid(bean.getGid());
                                getView().showItem(adapter, position);
                            } else if ("puma".equals(bean.getAdsPlantId())) {
                                loadPumaAd(position, tabAdsType, bean.getAdsPlantId(), bean.getAdsPosition(), bean.getGid());
                            } else if ("dianjing".equals(bean.getAdsPlantId())) {
                                loadDianjingAd(position, tabAdsType, bean.getAdsPlantId(), bean.getAdsPosition(), bean.getGid());
                            } else if ("borun".equals(bean.getAdsPlantId())) {
                                loadBorunAd(position, tabAdsType, bean.getAdsPlantId(), bean.getAdsPosition(), bean.getGid());
                            } else if ("tt".equals(bean.getAdsPlantId())) {
                                loadTtAd(position, tabAdsType, bean.getAdsPlantId(), bean.getAdsPosition(), bean.getGid());
                            } else if ("xpand".equals(bean.getAdsPlantId())) {
                                loadXpandAd(position, tabAdsType, bean.getAdsPlantId(), bean.getAdsPosition(), bean.getGid());
                            } else if ("baidu".equals(bean.getAdsPlantId())) {
                                loadBaiduAd(position, tabAdsType, bean.getAdsPlantId(), bean.getAdsPosition(), bean.getGid());
                            }
                        }
                    }

                    // A failed platform lookup leaves the slot as it is.
                    @Override
                    public void onFailed(String reason, int code) {

                    }
                });
    }

    /**
     * 加载点睛广告
     */
    private void loadDianjingAd(final int position, final String tabAdsType, final String adsPlantId, final String adsPosition, final String gid) {
        // Loads through AdManager.loadAd with the context and the position. Unlike the other
        // loaders, any non-empty list counts: its first ad shows as a RightImageAdAdapter whatever
        // its desc, and only a null or empty list falls back to GdtModelAdAdapter.
        AdManager.getInstance().loadAd(getContext(), adsPosition, new AdCallback() {
            @Override
            public void onAdListLoaded(List<AdInterface> ads) {
                // Returns without showing anything when the view is gone by the time the ads
                // arrive.
                if (getView() == null) {
                    return;
                }
                if (ads != null && ads.size() > 0) {
                    RightImageAdAdapter adapter = new RightImageAdAdapter(ads.get(0));
                    adapter.setAdsType(tabAdsType);
                    adapter.setAdsPlantId(adsPlantId);
                    adapter.setAdsPosition(adsPosition);
                    adapter.setGid(gid);
                    getView().showItem(adapter, position);
                } else {
                    // With an empty list, for example zero ads, the slot still gets a
                    // GdtModelAdAdapter with the same four tags.
                    GdtModelAdAdapter adapter = new GdtModelAdAdapter(new GdtModelView());
                    adapter.setAdsType(tabAdsType);
                    adapter.setAdsPlantId(adsPlantId);
                    adapter.setAdsPosition(adsPosition);
                    adapter.setGid(gid);
                    getView().showItem(adapter, position);
                }
            }

            // Only list results are used here and in every loader below; the single-ad callback
            // does nothing.
            @Override
            public void onAdLoaded(Object ads) {

            }
        });
    }

    /**
     * Loads a puma ad for the slot, passing the view's DESTROY transformer and the position. The
     * first ad is usable only when the list is non-empty and that ad is non-null with a non-empty
     * desc; a usable ad shows as a RightImageAdAdapter2, and anything else gives the slot a
     * GdtModelAdAdapter.
     */
    private void loadPumaAd(final int position, final String tabAdsType,
                            final String adsPlantId, final String adsPosition, final String gid) {
        AdManager.getInstance().loadPumaAd(new AdCallback() {
            @Override
            public void onAdListLoaded(List<AdInterface> adsList) {
                if (adsList != null && adsList.size() > 0 && adsList.get(0) != null &&
                        !TextUtils.isEmpty(adsList.get(0).getDesc())) {
                    AdInterface item = adsList.get(0);
                    RightImageAdAdapter2 adapter = new RightImageAdAdapter2(item);
                    adapter.setAdsType(tabAdsType);
                    adapter.setAdsPlantId(adsPlantId);
                    adapter.setAdsPosition(adsPosition);
                    adapter.setGid(gid);

                    getView().showItem(adapter, position);
                } else {
                    GdtModelAdAdapter adapter = new GdtModelAdAdapter(new GdtModelView());
                    adapter.setAdsType(tabAdsType);
                    adapter.setAdsPlantId(adsPlantId);
                    adapter.setAdsPosition(adsPosition);
                    adapter.setGid(gid);

                    getView().showItem(adapter, position);
                }
            }

            @Override
            public void onAdLoaded(Object ads) {

            }
        }, getView().getLifecycleTransformer(FragmentEvent.DESTROY),
                adsPosition);
    }

    /**
     * Loads a borun ad with the same usability test as the puma loader, then picks the layout by
     * the ad's image count.
     */
    private void loadBorunAd(final int position, final String tabAdsType,
                             final String adsPlantId, final String adsPosition, final String gid) {
        AdManager.getInstance().loadBorunAd(new AdCallback() {
            @Override
            public void onAdListLoaded(List<AdInterface> adsList) {
                if (adsList != null && adsList.size() > 0 && adsList.get(0) != null &&
                        !TextUtils.isEmpty(adsList.get(0).getDesc())) {
                    AdInterface item = adsList.get(0);
                    // Three or more images use the three-image layout and fewer use a
                    // DeepLinkAdAdapter: an ad with 3 images gives ThreeImageAdAdapter, one with 1
                    // image gives DeepLinkAdAdapter.
                    if (item.getImg().size() >= 3) {
                        ThreeImageAdAdapter adapter = new ThreeImageAdAdapter(item);
                        adapter.setAdsType(tabAdsType);
                        adapter.setAdsPlantId(adsPlantId);
                        adapter.setAdsPosition(adsPosition);
                        adapter.setGid(gid);
                        getView().showItem(adapter, position);
                    } else {
                        DeepLinkAdAdapter adapter = new DeepLinkAdAdapter(item);
                        adapter.setAdsType(tabAdsType);
                        adapter.setAdsPlantId(adsPlantId);
                        adapter.setAdsPosition(adsPosition);
                        adapter.setGid(gid);

                        getView().showItem(adapter, position);
                    }
                } else {
                    // No usable ad, for example an ad with an empty desc, still fills the slot
                    // with a GdtModelAdAdapter.
                    GdtModelAdAdapter adapter = new GdtModelAdAdapter(new GdtModelView());
                    adapter.setAdsType(tabAdsType);
                    adapter.setAdsPlantId(adsPlantId);
                    adapter.setAdsPosition(adsPosition);
                    adapter.setGid(gid);

                    getView().showItem(adapter, position);
                }
            }

            @Override
            public void onAdLoaded(Object ads) {

            }
        }, getView().getLifecycleTransformer(FragmentEvent.DESTROY),
                adsPosition);
    }

    /**
     * This loader takes the context and no lifecycle transformer. A usable first ad, with a
     * non-empty desc, shows as RightImageAdBasicAdapter. The early return skips the slot once
     * the view is gone.
     */
    private void loadTtAd(final int position, final String tabAdsType,
                          final String adsPlantId, final String adsPosition, final String gid) {

        AdManager.getInstance().loadSourceAd(getContext(), adsPosition, new AdCallback() {
            @Override
            public void onAdListLoaded(List<AdInterface> adsList) {
                if (getView() == null) {
                    return;
                }
                // Same usability test as the puma loader: non-empty list, non-null first ad,
                // non-empty desc.
                if (adsList != null && adsList.size() > 0 && adsList.get(0) != null &&
                        !TextUtils.isEmpty(adsList.get(0).getDesc())) {
                    AdInterface item = adsList.get(0);
                    RightImageAdBasicAdapter adapter = new RightImageAdBasicAdapter(item);
                    adapter.setAdsType(tabAdsType);
                    adapter.setAdsPlantId(adsPlantId);
                    adapter.setAdsPosition(adsPosition);
                    adapter.setGid(gid);

                    getView().showItem(adapter, position);
                } else {
                    // An empty list, a null first ad or an empty desc gives the slot a
                    // GdtModelAdAdapter.
                    GdtModelAdAdapter adapter = new GdtModelAdAdapter(new GdtModelView());
                    adapter.setAdsType(tabAdsType);
                    adapter.setAdsPlantId(adsPlantId);
                    adapter.setAdsPosition(adsPosition);
                    adapter.setGid(gid);

                    getView().showItem(adapter, position);
                }
            }

            @Override
            public void onAdLoaded(Object ads) {

            }
        });
    }

    /**
     * Loads an xpand ad with the view's DESTROY transformer and the position; a usable first ad,
     * non-null with a non-empty desc, shows as an AdItemAdapter, and anything else gives the slot
     * a GdtModelAdAdapter.
     */
    private void loadXpandAd(final int position, final String tabAdsType,
                             final String adsPlantId, final String adsPosition, final String gid) {

        AdManager.getInstance().loadXPandAdById(new AdCallback() {
            @Override
            public void onAdListLoaded(List<AdInterface> adsList) {
                if (adsList != null && adsList.size() > 0 && adsList.get(0) != null &&
                        !TextUtils.isEmpty(adsList.get(0).getDesc())) {
                    AdInterface item = adsList.get(0);
                    AdItemAdapter adapter = new AdItemAdapter(item);
                    adapter.setAdsType(tabAdsType);
                    adapter.setAdsPlantId(adsPlantId);
                    adapter.setAdsPosition(adsPosition);
                    adapter.setGid(gid);

                    getView().showItem(adapter, position);
                } else {
                    GdtModelAdAdapter adapter = new GdtModelAdAdapter(new GdtModelView());
                    adapter.setAdsType(tabAdsType);
                    adapter.setAdsPlantId(adsPlantId);
                    adapter.setAdsPosition(adsPosition);
                    adapter.setGid(gid);

                    getView().showItem(adapter, position);
                }
            }

            @Override
            public void onAdLoaded(Object ads) {

            }
        }, getView().getLifecycleTransformer(FragmentEvent.DESTROY),
                adsPosition);

    }

    /**
     * This loader takes the context and no lifecycle transformer. A usable first ad, with a
     * non-empty desc, shows as CoinAdAdapter. The early return skips the slot once
     * the view is gone.
     */
    private void loadBaiduAd(final int position, final String tabAdsType,
                             final String adsPlantId, final String adsPosition, final String gid) {

        AdManager.getInstance().loadAdFromSource(getContext(), adsPosition, new AdCallback() {
            @Override
            public void onAdListLoaded(List<AdInterface> adsList) {
                if (getView() == null) {
                    return;
                }
                // Same usability test as the puma loader before the first ad is wrapped.
                if (adsList != null && adsList.size() > 0 && adsList.get(0) != null &&
                        !TextUtils.isEmpty(adsList.get(0).getDesc())) {
                    AdInterface item = adsList.get(0);
                    CoinAdAdapter adapter = new CoinAdAdapter(item);
                    adapter.setAdsType(tabAdsType);
                    adapter.setAdsPlantId(adsPlantId);
                    adapter.setAdsPosition(adsPosition);
                    adapter.setGid(gid);

                    getView().showItem(adapter, position);
                } else {
                    // An empty list, a null first ad or an empty desc gives the slot a
                    // GdtModelAdAdapter.
                    GdtModelAdAdapter adapter = new GdtModelAdAdapter(new GdtModelView());
                    adapter.setAdsType(tabAdsType);
                    adapter.setAdsPlantId(adsPlantId);
                    adapter.setAdsPosition(adsPosition);
                    adapter.setGid(gid);

                    getView().showItem(adapter, position);
                }
            }

            @Override
            public void onAdLoaded(Object ads) {

            }
        });
    }
}
