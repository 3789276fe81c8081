/*
 * Presenter for the home view. Each load method builds a parameter map, issues one request through
 * a client's createRetrofit, and hands the result to a HomeContract.View2 method; several requests
 * use the userGid stored under USER_GID. On failure most methods hand the view null. Global config
 * and banner responses are also written to PreferenceHelper. Two pieces of state persist between
 * calls. The first is the bottom-right banner list, which loadBanners rebuilds and getBanners
 * exposes. The second is the boxCountdownShown flag, which ties loadHomeBox to claimHomeBoxCoin so
 * that box info is fetched again only after a failure, a null response or a granted reward.
 */
package com.renmerel.zzxw.presenter2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.device.info.util.DeviceUtils;
import com.google.gson.Gson;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.zzxw.contract.HomeContract;
import com.renmerel.zzxw.model.AddCoinBean;
import com.renmerel.zzxw.model.BannerV2Bean;
import com.renmerel.zzxw.model.ChannelCategoryBean;
import com.renmerel.zzxw.model.EmergencyPublishBean;
import com.renmerel.zzxw.model.GlobalConfigBean;
import com.renmerel.zzxw.model.HomeBoxBean;
import com.renmerel.zzxw.model.NewsRouterBean;
import com.renmerel.zzxw.model.ToutiaoTokenBean;
import com.renmerel.zzxw.net.api.AddCoinClient;
import com.renmerel.zzxw.net.api.AppClient;
import com.renmerel.zzxw.net.api.BannerClient;
import com.renmerel.zzxw.net.api.NewsClient;
import com.renmerel.zzxw.net.api.ToutiaoClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.net.subscribe.RxToutiaoSubcriber;
import com.renmerel.zzxw.utils.sign.UrlSigner;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Drives the home screen: news router, Toutiao token, channel list, global config flags, emergency
 * notice, banners and the home box reward.
 */
public class HomePresenter extends BasePresenter<HomeContract.View2> implements HomeContract.Presenter {

    /**
     * loadBanners fills this with home-page "bottom_right" banners and only ever appends to it.
     * getBanners returns this same list instance.
     */
    private List<BannerV2Bean.Banner> bottomRightBanners = new ArrayList<>();
    /**
     * While true, loadHomeBox returns without requesting. It is set true only after a non-null box
     * response. A loadHomeBox failure or a granted reward in claimHomeBoxCoin sets it back to false.
     */
    private boolean boxCountdownShown;

    public HomePresenter(@NonNull Context context, @NonNull HomeContract.View2 view) {
        super(context, view);
    }

    @Override
    public void loadNewsRouter(String userGid){
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userGid", userGid);
        // The transformer from the view ties this request to the fragment's DESTROY event, so its
        // callbacks are not delivered once the fragment is destroyed.
        NewsClient.createRetrofit().getNewsRouter(paramsMap, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubscriber(){

            @Override
            public void onSuccess(Object object) {
                // The cast assumes the client delivers a NewsRouterBean; any other type throws
                // ClassCastException here.
                onNewsRouter((NewsRouterBean) object);
            }

            public void onNewsRouter(NewsRouterBean bean) {
                // Success and failure both go through showNewsRouter, and the boolean is the only
                // thing that tells the view which path produced the bean.
                getView().showNewsRouter(bean, true);
            }

            @Override
            public void onFailed(String errorMsg, int networkCode) {
                getView().showNewsRouter(null, false);
            }
        });
    }

    @Override
    public void loadToutiaoToken(){
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The device uuid from DeviceUtils keys this request, not a userGid.
        paramsMap.put("uuid", DeviceUtils.getUuid(getContext()));
        ToutiaoClient.createRetrofit().getAccessTokenWeb(paramsMap, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxToutiaoSubcriber(){

            @Override
            public void onSuccess(Object response, boolean success, int errorCode, String errorMsg) {
                onToutiaoToken((ToutiaoTokenBean) response, success, errorCode, errorMsg);
            }

            // The success flag, errorCode and errorMsg are received but not used, so the view gets
            // null only from onFailed.
            public void onToutiaoToken(ToutiaoTokenBean bean, boolean success, int errorCode, String errorMsg) {
                getView().showToutiaoToken(bean);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                getView().showToutiaoToken(null);
            }
        });
    }

    @Override
    public void loadChannels(String contentSource, String userGid) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("contentSource", contentSource);
        paramsMap.put("userGid", userGid);
        NewsClient.createRetrofit().getNewsChannelList(paramsMap, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubscriber(){

            @Override
            public void onSuccess(Object object) {
                // The generic cast is unchecked at runtime, so a list with other element types
                // fails only later, where its elements are read.
                onChannels((List<ChannelCategoryBean>) object);
            }

            public void onChannels(List<ChannelCategoryBean> list) {
                getView().showChannels(list);
            }

            @Override
            public void onFailed(String errorMsg, int networkCode) {
                // A failure reaches the view as null, never as an empty list.
                getView().showChannels(null);
            }
        });
    }

    @Override
    public void loadGlobalConfig() {
        HashMap<String, String> paramsMap = new HashMap<>();
        // If no USER_GID has been stored, an empty string is sent instead.
        paramsMap.put("userGid", PreferenceHelper.getString("USER_GID", ""));
        AppClient.createRetrofit().getGlobalConfig(paramsMap, new RxSubscriber(){

            @Override
            public void onSuccess(Object object) {
                onGlobalConfig((GlobalConfigBean) object);
            }

            public void onGlobalConfig(GlobalConfigBean bean) {
                // All five values are stored only for a non-null config; a null body leaves the
                // previously stored values in place.
                if (bean != null) {
                    PreferenceHelper.setBoolean("PURE_VERSION", bean.isPureVersion());
                    android.util.Log.d("HomePresenter", "isShowVideo = " + bean.isShowVideo());
                    PreferenceHelper.setBoolean("SHOW_VIDEO", bean.isShowVideo());

                    PreferenceHelper.setBoolean("SHOW_SEARCH_VIEW", bean.isShowSearch());
                    PreferenceHelper.setString("DEFAULT_SEARCH_TEXT", bean.getSearchBarTitle());
                    PreferenceHelper.setString("HOME_RED_BAG_TIP", bean.getRedPackTips());
                    // The search bar is updated when a config arrives or the request fails. A null
                    // body leaves it as it was.
                    getView().showOrHideSearchView();
                }
            }

            @Override
            public void onFailed(String errorMsg, int networkCode) {
                // A failure still calls showOrHideSearchView, while the preference values from any
                // earlier successful load stay unchanged.
                getView().showOrHideSearchView();
            }
        });
    }

    @Override
    public void loadEmergencyNotice() {
        AppClient.createRetrofit().getEmergencyPublish(new RxSubscriber(){

            @Override
            public void onSuccess(Object object) {
                onEmergency((EmergencyPublishBean) object);
            }

            public void onEmergency(EmergencyPublishBean bean) {
                android.util.Log.d("HomePresenter", "bean = " + bean);
                // A null notice is dropped silently, and the view is called only with a real bean.
                if (bean != null) {
                    getView().showEmergency(bean);
                }
            }

            @Override
            public void onFailed(String errorMsg, int networkCode) {
                // A failure is only logged; the view is not told.
                android.util.Log.d("HomePresenter", "message = " + errorMsg);
            }
        });
    }

    @Override
    public void loadBanners() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userGid", PreferenceHelper.getString("USER_GID", ""));
        BannerClient.createRetrofit().getBannerListV2(paramsMap, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubscriber(){

            @Override
            public void onSuccess(Object object) {
                onBanners((List<BannerV2Bean>) object);
            }

            public void onBanners(List<BannerV2Bean> list) {
                // A null or empty list returns without clearing, so the previously collected
                // banners and BANNER_DATA stay as they were; the failure callback below does the
                // same.
                if (list != null && list.size() > 0) {
                    // The full response, with every page and position, is cached as JSON before
                    // any filtering.
                    PreferenceHelper.setString("BANNER_DATA", new Gson().toJson(list));
                    bottomRightBanners.clear();
                    for (BannerV2Bean bean : list) {
                        // Suppose a response has pages "home" and "mine", and "home" holds banners
                        // at bottom_right, top and bottom_right. Then only those two home
                        // bottom_right banners are kept; the "mine" page is ignored.
                        if ("home".equals(bean.getPage()) && bean.getBanners() != null && bean.getBanners().size() > 0) {
                            for (BannerV2Bean.Banner innerBean : bean.getBanners()) {
                                if ("bottom_right".equals(innerBean.getPosition())) {
                                    bottomRightBanners.add(innerBean);
                                }
                            }
                        }
                    }
                    // Sorting uses the Banner class's natural ordering and runs once, after
                    // banners from every home entry are merged.
                    Collections.sort(bottomRightBanners);
                    // Both view calls come after the clear, fill and sort, so any getBanners call
                    // made from them sees the complete new list.
                    getView().showNextBanner();
                    getView().onBannersLoaded();
                }
            }

            @Override
            public void onFailed(String errorMsg, int networkCode) {

            }
        });
    }

    @Override
    public List<BannerV2Bean.Banner> getBanners() {
        // The live list is returned, so callers see later clears and refills by loadBanners.
        return bottomRightBanners;
    }

    @Override
    public void loadHomeBox() {
        // Skipped once a countdown has been shown, until boxCountdownShown is cleared.
        if (boxCountdownShown) {
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userGid", PreferenceHelper.getString("USER_GID", ""));
        AddCoinClient.createRetrofit().getHomeBoxInfo(paramsMap, new RxSubscriber(){

            @Override
            public void onSuccess(Object object) {
                onHomeBox((HomeBoxBean) object);
            }

            public void onHomeBox(HomeBoxBean bean) {
                // The flag is reset first, so a null body leaves it false and the next loadHomeBox
                // call requests again; only a non-null box sets it true and shows the countdown.
                boxCountdownShown = false;
                if (bean != null) {
                    boxCountdownShown = true;
                    getView().showCountdown(bean.getServerTime(), bean.getNextTime());
                }
            }

            @Override
            public void onFailed(String errorMsg, int networkCode) {
                android.util.Log.d("HomePresenter", "message = " + errorMsg);
                boxCountdownShown = false;
            }
        });
    }

    @Override
    public void claimHomeBoxCoin(){
        // LinkedHashMap keeps userGid before eventGid in iteration order, for both signing and
        // sending.
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userGid", PreferenceHelper.getString("USER_GID", ""));
        paramsMap.put("eventGid", "0016");
        // The signature is computed from the request path and this same map, and the map is then
        // sent with it.
        AddCoinClient.createRetrofit().addHomeBoxCoin(paramsMap, UrlSigner.sign("/michael/event/submit/lite/box", paramsMap), getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubscriber() {
            @Override
            public void onSuccess(Object object) {
                onAddCoin((AddCoinBean) object);
            }

            public void onAddCoin(AddCoinBean bean) {
                if (bean != null) {
                    if (bean.getAdd()) {
                        // Only a granted reward re-enables loadHomeBox. A refusal leaves
                        // boxCountdownShown as it was.
                        boxCountdownShown = false;
                        getView().showHomeBoxCoin(bean.getCoin());
                    } else {
                        // A refused claim shows the server's reason and keeps boxCountdownShown as
                        // it was, so loadHomeBox stays skipped if it was set.
                        ToastUtils.showShort(getContext(), bean.getReason());
                    }
                }
            }

            // Failures leave boxCountdownShown unchanged.
            @Override
            public void onFailed(String errorMsg, int networkCode) {
                // error code 4000 is not shown to the user
                if (networkCode != 4000) {
                    ToastUtils.showShort(getContext(), errorMsg);
                }
            }
        });
    }

}
