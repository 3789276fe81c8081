/*
 * Methods marked @JavascriptInterface are called from page script, which Android runs on a WebView
 * background thread, not the main thread. For login, the bridge registers itself on EventBus and
 * opens LoginActivity with the callback name; when an H5MethodEvent arrives on the main thread, it
 * unregisters and calls that function in the page. For reward videos, the ad flow goes through
 * AdManager, and a callback from it sends a signed coin request whose success is broadcast as
 * RewardVideoAddCoinEvent.
 */
package com.renmerel.app.manager;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.renmerel.basead.AdCallback;
import com.renmerel.basead.AdInterface;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.SafeRunnable;
import com.renmerel.util.ThreadUtils;
import com.renmerel.widgets.EWebView;
import com.renmerel.zzxw.activity.CommonWebViewActivity;
import com.renmerel.zzxw.activity.LoginActivity;
import com.renmerel.zzxw.model.AddCoinBean;
import com.renmerel.zzxw.model.event.H5MethodEvent;
import com.renmerel.zzxw.model.event.RewardVideoAddCoinEvent;
import com.renmerel.zzxw.net.api.AddCoinClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.utils.sign.UrlSigner;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * H5 页面的 JS 桥，页面中名为 "weshare"。页面的 jsb.setLoginInfo() 通过 getLoginInfo 取登录信息；
 * login 带回调方法名登录，登录后页面的 jsb.&lt;方法名&gt;() 被调用
 */
public class JsBridge {

    private final Activity activity;
    private final EWebView webView;

    public JsBridge(Activity activity, EWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public String getLoginInfo() {
        // When nothing is stored, the result is
        // {"isLogin":false,"userGid":"","userId":"","token":""}, because missing preference values
        // become empty strings.
        JsonObject info = new JsonObject();
        info.addProperty("isLogin", LoginManager.getInstance().isLoggedIn());
        info.addProperty("userGid", PreferenceHelper.getString("USER_GID", ""));
        info.addProperty("userId", PreferenceHelper.getString("USER_ID", ""));
        info.addProperty("token", PreferenceHelper.getString("USER_TOKEN", ""));
        return info.toString();
    }

    @JavascriptInterface
    public void login(String h5Method) {
        // EventBus throws if the same subscriber registers twice, so this check lets login be
        // called again before a result arrives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("from", 8);
        // The callback name travels with the intent; receive later reads it from the event, not
        // from this bridge.
        intent.putExtra("H5_METHOD", h5Method);
        activity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(H5MethodEvent event) {
        // Unregistering first means each login call is answered by one event; later H5MethodEvents
        // are ignored until login registers again.
        EventBus.getDefault().unregister(this);
        // The name is pasted into a javascript: URL, so onLogin becomes javascript:jsb.onLogin().
        // It has to be a bare function name on the page's jsb object. ThreadMode.MAIN is what lets
        // loadUrl run here.
        webView.loadUrl("javascript:jsb." + event.getH5Method() + "()");
    }

    @JavascriptInterface
    public void openPage(String title, String url) {
        CommonWebViewActivity.start(activity, title, url);
    }

    /** 页面右上角文字及其下一页 */
    @JavascriptInterface
    public void setNextPageInfo(String json) {
        // Any other host activity ignores the call.
        if (activity instanceof CommonWebViewActivity) {
            ((CommonWebViewActivity) activity).setNextPageInfo(json);
        }
    }

    /** 看激励视频，看完领金币后通知任务页刷新 */
    @JavascriptInterface
    public void playRewardVideo() {
        // Moves the ad request from the bridge thread onto the main thread.
        ThreadUtils.postToMainThread(new SafeRunnable() {
            @Override
            protected void doWork() {
                AdManager.getInstance().preloadSourceAd(activity, PreferenceHelper.getString("USER_GID", ""), new AdCallback() {
                    @Override
                    public void onAdLoaded(Object object) {
                    }

                    @Override
                    public void onAdListLoaded(List<AdInterface> list) {
                        // The coin request starts whenever the loader calls back, whatever the
                        // list holds.
                        addRewardVideoCoin();
                    }
                });
            }
        });
    }

    private void addRewardVideoCoin() {
        // LinkedHashMap keeps userGid before eventGid, and the same map is both sent and handed to
        // UrlSigner.sign together with the endpoint path.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userGid", PreferenceHelper.getString("USER_GID", ""));
        params.put("eventGid", "0017");
        // The cast requires the host activity to be an RxAppCompatActivity.
        // bindUntilEvent(DESTROY) ends the subscription when that activity is destroyed.
        AddCoinClient.createRetrofit().addRewardVideoCoin(params, UrlSigner.sign("/michael/event/submit/encourage/video", params),
                ((RxAppCompatActivity) activity).bindUntilEvent(ActivityEvent.DESTROY), new RxSubscriber<AddCoinBean>() {
                    @Override
                    public void onSuccess(AddCoinBean bean) {
                        // onFailed does nothing, so only a successful response notifies listeners.
                        EventPoster.postEvent(new RewardVideoAddCoinEvent());
                    }

                    @Override
                    public void onFailed(String msg, int errorCode) {
                    }
                });
    }
}
