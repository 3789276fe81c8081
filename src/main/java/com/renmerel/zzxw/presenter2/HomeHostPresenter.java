/*
 * Presenter for the home host screen that fires independent startup requests. It stores their
 * results in preferences or caches, or hands them to the view. Every request except fetchNetIp is
 * bound to the view's DESTROY lifecycle, so its callback stops once the activity is destroyed.
 * Failures are silent except in checkVersion, and the methods share no in-memory state, so they
 * can be called in any order.
 */
package com.renmerel.zzxw.presenter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.renmerel.app.manager.EventPoster;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.news.utils.ConfigCache;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.zzxw.contract.HomeContract;
import com.renmerel.zzxw.model.BannerBean;
import com.renmerel.zzxw.model.CheckVersionBean;
import com.renmerel.zzxw.model.GrayInfoBean;
import com.renmerel.zzxw.model.LoginBean;
import com.renmerel.zzxw.model.NewsReadRuleBean;
import com.renmerel.zzxw.model.event.ReadRuleEvent;
import com.renmerel.zzxw.net.api.AppClient;
import com.renmerel.zzxw.net.api.BannerClient;
import com.renmerel.zzxw.net.api.NewsClient;
import com.renmerel.zzxw.net.api.ThirdAdClient;
import com.renmerel.zzxw.net.api.UserClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 首页 Activity 的 presenter（HomeFragment 的是 HomePresenter）：阅读规则、版本检查、token 刷新、
 * 定位、外网 IP、灰度配置、新用户弹窗
 */
public class HomeHostPresenter extends BasePresenter<HomeContract.HomeView> {

    public HomeHostPresenter(@NonNull Context context, @NonNull HomeContract.HomeView view) {
        super(context, view);
    }

    /**
     * Each call builds a new map, so callers can add keys freely; a missing gid is sent as an
     * empty string.
     */
    private HashMap<String, String> userParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userGid", PreferenceHelper.getString("USER_GID", ""));
        return params;
    }

    /** 阅读规则存入 ConfigCache，再通知详情页 */
    public void loadNewsReadRule() {
        NewsClient.createRetrofit().getNewsReadRule(userParams(), getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxSubscriber<NewsReadRuleBean>() {
            @Override
            public void onSuccess(NewsReadRuleBean data) {
                if (data != null) {
                    // The rule is cached before the event is posted, so listeners reacting to
                    // ReadRuleEvent already find it in ConfigCache. A null reply keeps the old
                    // rule and posts nothing.
                    ConfigCache.setNewsRule(data);
                    EventPoster.postEvent(new ReadRuleEvent());
                }
            }

            @Override
            public void onFailed(String msg, int errorCode) {
            }
        });
    }

    public void checkVersion() {
        HashMap<String, String> params = new HashMap<>();
        params.put("prodType", "1");
        params.put("shadowType", "0");
        AppClient.createRetrofit().checkUpdateInfo(params, getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxSubscriber<CheckVersionBean>() {
            @Override
            public void onSuccess(CheckVersionBean data) {
                getView().showUpdateDialog(data);
            }

            @Override
            public void onFailed(String msg, int errorCode) {
                // The view is called on failure too, with null, so it gets exactly one
                // showUpdateDialog call per check either way.
                getView().showUpdateDialog(null);
            }
        });
    }

    /** 已登录时用保存的 token 自动登录，换新 token 和过期时间 */
    public void refreshLoginToken() {
        // Without a logged-in user there is no saved token to renew, so no request is made.
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        Map<String, String> params = userParams();
        // userParams returns a fresh map, so adding the token here does not leak into other
        // requests.
        params.put("userToken", PreferenceHelper.getString("USER_TOKEN", ""));
        UserClient.createRetrofit().doAutoLogin(params, getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxSubscriber<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                if (data != null) {
                    PreferenceHelper.setString("USER_TOKEN", data.getUserToken());
                    // The whole reply, including gid and id, is kept as JSON under USER_INFO.
                    PreferenceHelper.setString("USER_INFO", new Gson().toJson(data));
                    // The reply's expiry is a duration added to now: with now at 1,000,000 ms and
                    // a tokenExpireTime of 3,600,000, the stored value is 4,600,000.
                    PreferenceHelper.setLong("token_expire_time", System.currentTimeMillis() + data.getTokenExpireTime());
                }
            }

            @Override
            public void onFailed(String msg, int errorCode) {
            }
        });
    }

    /** 最近一次定位的经纬度和城市（需定位权限，没有时不记录） */
    @SuppressLint("MissingPermission")
    public void locateCity() {
        try {
            LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // Only the cached network-provider fix is read and no new fix is requested, so without
            // an earlier fix nothing is stored.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                return;
            }
            // Coordinates are stored as decimal strings built by string concatenation.
            PreferenceHelper.setString("LANTITUDE", location.getLatitude() + "");
            PreferenceHelper.setString("LONGITUDE", location.getLongitude() + "");
            // Reverse geocoding asks for at most one address; an IOException or a missing
            // permission lands in the catch below.
            List<Address> addresses = new Geocoder(getContext()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // The city is written only when a locality is known; otherwise any previous CITY value
            // stays.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                PreferenceHelper.setString("CITY", addresses.get(0).getLocality());
            }
        } catch (Exception e) {
            // 没有权限或定位服务
        }
    }

    /** 外网 IP 存入 NET_IP，头条和登录请求带上它 */
    public void fetchNetIp() {
        // This request is not tied to the lifecycle, and its untyped reply is read as a map.
        ThirdAdClient.createRetrofit().getIp(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                // Only a Map reply with a non-null "ip" entry is stored; any other shape, and any
                // error, leave NET_IP as it was.
                if (o instanceof Map && ((Map) o).get("ip") != null) {
                    PreferenceHelper.setString("NET_IP", ((Map) o).get("ip").toString());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** 灰度配置存入 GRAY_INFO_DATA */
    public void loadGrayInfo() {
        // The parameters are copied into an Object-valued map to match the parameter type
        // getGrayTestInfo takes.
        HashMap<String, Object> params = new HashMap<>(userParams());
        AppClient.createRetrofit().getGrayTestInfo(params, getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxSubscriber<GrayInfoBean>() {
            @Override
            public void onSuccess(GrayInfoBean data) {
                // A null reply stores an empty string, which clears any earlier configuration.
                PreferenceHelper.setString("GRAY_INFO_DATA", data == null ? "" : new Gson().toJson(data));
            }

            @Override
            public void onFailed(String msg, int errorCode) {
            }
        });
    }

    /** 新用户弹窗的 banner：isBeforeLogin 为 true 时取注册奖励的 */
    public void loadHomeBanner(boolean isBeforeLogin) {
        HashMap<String, String> params = userParams();
        // Type 2 is requested before login and type 3 otherwise.
        params.put("type", isBeforeLogin ? "2" : "3");
        BannerClient.createRetrofit().getBannerList(params, getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxSubscriber<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> data) {
                // Only the first banner is shown, and a null or empty list shows nothing;
                // isBeforeLogin is passed on so the view knows which case it got.
                if (data != null && !data.isEmpty()) {
                    getView().showHomeBanner(data.get(0), isBeforeLogin);
                }
            }

            @Override
            public void onFailed(String msg, int errorCode) {
            }
        });
    }
}
