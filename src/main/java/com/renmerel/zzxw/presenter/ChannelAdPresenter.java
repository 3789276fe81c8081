/*
 * Presenter for a channel screen that drives its ad loaders and inserts single ad items into the
 * view's list. loadChannelAd builds one loader, chosen by the NEWS_SOURCE preference, and routes
 * that loader's load requests back to the view's loadData; setAdVisible later passes visibility
 * changes to the same loader. requestAd asks the ad server which platform serves an ads type. It
 * then fetches an ad from the dianjing or puma SDK through AdManager, or builds a GdtAdapter when
 * the SDK returns nothing usable, and hands the item to the view's insertAd at the given position.
 * Server and loader work is bound to the fragment's DESTROY event.
 */
package com.renmerel.zzxw.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renmerel.ad.adview.GdtModelView;
import com.renmerel.basead.AdInterface;
import com.renmerel.basead.AdLoadListener;
import com.renmerel.provider.preference.PreferenceUtil;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.load.LoadCallback;
import com.renmerel.widgets.load.LoadRequest;
import com.renmerel.zzxw.adapter.AdRightImageAdapter;
import com.renmerel.zzxw.adapter.GdtAdapter;
import com.renmerel.zzxw.adapter.PumaAdAdapter;
import com.renmerel.zzxw.contract.ChannelAdContract;
import com.renmerel.zzxw.loader.ChannelLoader;
import com.renmerel.zzxw.loader.ToutiaoChannelLoader;
import com.renmerel.app.manager.AdManager;
import com.renmerel.zzxw.model.AdPlatInfoBean;
import com.renmerel.zzxw.model.ChannelCategoryBean;
import com.renmerel.zzxw.net.api.AdClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.List;

public class ChannelAdPresenter extends BasePresenter<ChannelAdContract.View> implements ChannelAdContract.Presenter{

    /**
     * Loader used when NEWS_SOURCE is anything other than "toutiao"; only loadChannelAd sets it.
     */
    private ChannelLoader adLoader;
    /**
     * Loader used when NEWS_SOURCE is "toutiao"; only loadChannelAd sets it.
     */
    private ToutiaoChannelLoader toutiaoAdLoader;

    public ChannelAdPresenter(@NonNull Context context, @NonNull ChannelAdContract.View view) {
        super(context, view);
    }

    /**
     * NEWS_SOURCE is read again on each call, so loadChannelAd must already have run under the
     * same preference value; otherwise the loader field for this branch has not been set.
     */
    @Override
    public void setAdVisible(boolean isVisibleToUser) {
        if ("toutiao".equals(PreferenceUtil.getString("NEWS_SOURCE", ""))) {
            if (isVisibleToUser) {
                toutiaoAdLoader.onVisible();
            } else {
                toutiaoAdLoader.onInvisible();
            }
        } else {
            if (isVisibleToUser) {
                adLoader.onVisible();
            } else {
                adLoader.onInvisible();
            }
        }

    }

    /**
     * Each call replaces the loader for the current news source and leaves the other field as it
     * was; the new loader's requests end with the fragment's DESTROY event.
     */
    @Override
    public void loadChannelAd(ChannelCategoryBean categoryBean) {
        if ("toutiao".equals(PreferenceUtil.getString("NEWS_SOURCE", ""))) {
            toutiaoAdLoader = new ToutiaoChannelLoader(categoryBean, ((ChannelAdContract.View)getView()).bindUntil(FragmentEvent.DESTROY));
            // Each load request from the loader goes to the view with its params and callback, so
            // the view decides how the data arrives.
            toutiaoAdLoader.setListener((request, callback) -> showToutiaoAd(request, callback));
        } else {
            adLoader = new ChannelLoader(categoryBean, ((ChannelAdContract.View)getView()).bindUntil(FragmentEvent.DESTROY));
            adLoader.setListener(((request, adCallback) -> showAd(request, adCallback)));
        }
    }

    /**
     * Passes the request params and callback to the view's loadData, which is expected to complete
     * the callback.
     */
    private void showToutiaoAd(LoadRequest request, LoadCallback adCallback) {
        ((ChannelAdContract.View) getView()).loadData(request.getParams(), adCallback);
    }

    /**
     * Same forwarding as showToutiaoAd, used by the non-toutiao loader.
     */
    private void showAd(LoadRequest request, LoadCallback adCallback) {
        ((ChannelAdContract.View) getView()).loadData(request.getParams(), adCallback);
    }

    //加载广告
    @Override
    public void requestAd(String adsType, int position) {
        // Query for getAdPlatInfo: the ads type and the stored user gid, which is an empty string
        // if none is saved.
        HashMap<String, String> params = new HashMap<>();
        params.put("adsType", adsType);
        params.put("userGid", PreferenceUtil.getString("USER_GID", ""));
        AdClient.createRetrofit().getAdPlatInfo(params, ((ChannelAdContract.View) getView()).bindUntil(FragmentEvent.DESTROY), new RxSubscriber() {
            @Override
            public void onSuccess(Object t) {
                // The subscriber delivers an untyped result, so it is cast here; a result that is
                // not an AdPlatInfoBean throws ClassCastException.
                handleAdPlat((AdPlatInfoBean) t);
            }

            public void handleAdPlat(AdPlatInfoBean adPlatInfoBean) {
                // A null bean inserts nothing at position.
                if (adPlatInfoBean != null) {
                    // The platform id from the server is overwritten with "dianjing" before the
                    // checks below, so this value decides the branch.
                    adPlatInfoBean.setAdsPlantId("dianjing");
                    // The gdt branch builds and inserts its adapter at once, while puma and
                    // dianjing fetch from their SDK first and insert later from the load callback.
                    if ("gdt".equals(adPlatInfoBean.getAdsPlantId())) {
                        GdtAdapter gdtAdapter = new GdtAdapter(new GdtModelView());
                        gdtAdapter.setAdsType(adsType);
                        gdtAdapter.setAdSpaceId(adPlatInfoBean.getAdsPlantId());
                        gdtAdapter.setAdSlotName(adPlatInfoBean.getAdsPosition());
                        gdtAdapter.setAdGid(adPlatInfoBean.getGid());
                        ((ChannelAdContract.View)getView()).insertAd(gdtAdapter, position);
                    } else if ("puma".equals(adPlatInfoBean.getAdsPlantId())) {
                        loadAdWithDescCheck(position,adsType, adPlatInfoBean.getAdsPlantId(),
                                adPlatInfoBean.getAdsPosition(), adPlatInfoBean.getGid());
                    } else if ("dianjing".equals(adPlatInfoBean.getAdsPlantId())){
                        loadAdWithFallback(position, adsType, adPlatInfoBean.getAdsPlantId(),
                                adPlatInfoBean.getAdsPosition(), adPlatInfoBean.getGid());
                    }
                }
            }

            // On a server error nothing is inserted at position.
            @Override
            public void onFailed(String message, int code) {

            }
        });
    }

    /**
     * Fetches dianjing ads for adsPosition and inserts only the first one as a right-image item. A
     * null or empty list inserts a GdtAdapter with the same metadata instead, so the slot still
     * gets an item.
     */
    private void loadAdWithFallback(int position, String adsType, String adsPlatId, String adsPosition, String gid) {
        AdManager.getInstance().loadDianjingAd(getContext(), adsPosition, new AdLoadListener() {
            @Override
            public void onAdLoaded(List<AdInterface> list) {
                if (list != null && list.size() > 0) {
                    AdRightImageAdapter adapter = new AdRightImageAdapter(list.get(0));
                    adapter.setAdsType(adsType);
                    adapter.setAdsPlantId(adsPlatId);
                    adapter.setAdsPosition(adsPosition);
                    adapter.setGid(gid);
                    ((ChannelAdContract.View)getView()).insertAd(adapter, position);
                } else {
                    // In the fallback the platform id becomes the GDT space id and adsPosition
                    // becomes the slot name, the same mapping as the gdt branch in requestAd.
                    GdtAdapter gdtAdapter = new GdtAdapter(new GdtModelView());
                    gdtAdapter.setAdsType(adsType);
                    gdtAdapter.setAdSpaceId(adsPlatId);
                    gdtAdapter.setAdSlotName(adsPosition);
                    gdtAdapter.setAdGid(gid);
                    ((ChannelAdContract.View)getView()).insertAd(gdtAdapter, position);
                }
            }

            // A failed dianjing load inserts nothing and does not use the GDT fallback.
            @Override
            public void onAdFailed(Object o) {

            }
        });
    }

    /**
     * Works like loadAdWithFallback but for puma, with a stricter check: the first ad must be
     * non-null and have a non-empty getDesc(). For example, a list of one ad whose description is
     * "" takes the GDT fallback.
     */
    private void loadAdWithDescCheck(int position, String adsType, String adsPlatId, String adsPosition, String gid) {
        AdManager.getInstance().loadPumaAd(new AdLoadListener() {
            @Override
            public void onAdLoaded(List<AdInterface> list) {
                if (list != null && list.size() > 0 && list.get(0) != null
                        && !TextUtils.isEmpty(list.get(0).getDesc())) {
                    AdInterface adInterface = list.get(0);
                    PumaAdAdapter adapter = new PumaAdAdapter(adInterface);
                    adapter.setAdsType(adsType);
                    adapter.setAdsPlantId(adsPlatId);
                    adapter.setAdsPosition(adsPosition);
                    adapter.setGid(gid);
                    ((ChannelAdContract.View)getView()).insertAd(adapter, position);
                } else {
                    // Same GdtAdapter setup as the dianjing fallback.
                    GdtAdapter gdtAdapter = new GdtAdapter(new GdtModelView());
                    gdtAdapter.setAdsType(adsType);
                    gdtAdapter.setAdSpaceId(adsPlatId);
                    gdtAdapter.setAdSlotName(adsPosition);
                    gdtAdapter.setAdGid(gid);
                    ((ChannelAdContract.View)getView()).insertAd(gdtAdapter, position);
                }
            }

            // A failed puma load inserts nothing and does not use the GDT fallback.
            @Override
            public void onAdFailed(Object o) {

            }
        }, adsPosition);
    }
}
