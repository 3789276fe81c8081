/*
 * Handles two actions for the red-bag screen. bindWechat forwards a WeChat OAuth code and state
 * together with the stored USER_GID; when the result reports success, it toasts and asks the view
 * to refresh. openRedBag builds a signed coin-reward request for one red-bag item, then either
 * starts the coin animation or toasts the server's reason. Both requests are bound to the
 * activity's DESTROY event through the view's lifecycle transformer, and the presenter keeps no
 * state between calls.
 */
package com.renmerel.zzxw.presenter2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.zzxw.contract.RedBagContract;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.zzxw.model.AddCoinBean;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.OauthResultBean;
import com.renmerel.zzxw.net.api.AddCoinClient;
import com.renmerel.zzxw.net.api.WechatUserClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.utils.sign.UrlSigner;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

public class WeChatRedBagPresenter extends BasePresenter<RedBagContract.View2> implements RedBagContract.Presenter {
    public WeChatRedBagPresenter(@NonNull Context context, @NonNull RedBagContract.View2 view) {
        super(context, view);
    }

    @Override
    public void bindWechat(String code, String state) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("state", state);
        map.put("userGid", PreferenceHelper.getString("USER_GID", ""));
        WechatUserClient.createRetrofit().fetchWechatUserInfo(map, getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxSubscriber() {
            @Override
            public void onSuccess(Object object) {
                onOauthResult((OauthResultBean) object);
            }

            public void onOauthResult(OauthResultBean bean) {
                if (bean.isAuthResult()) {
                    ToastUtils.showShort(getContext(), "微信绑定成功");
                    getView().refreshPage();
                } else {
                    // An unsuccessful bind with no message shows nothing at all.
                    if (!TextUtils.isEmpty(bean.getMessage())) {
                        ToastUtils.showShort(getContext(), bean.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg,  int networkCode) {
                // Every request failure shows the same fixed bind-failed toast, whatever errorMsg
                // says.
                ToastUtils.showShort(getContext(), "微信绑定失败");
            }
        });
    }

    @Override
    public void openRedBag(ItemRedBagBean item) {
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
        LinkedHashMap<String, Object> attachmentMap = new LinkedHashMap<>();
        // EVENT_ID joins a random UUID with the current millisecond time: a UUID string followed
        // directly by a 13-digit timestamp. Each open attempt therefore gets a fresh id.
        String uuid = UUID.randomUUID().toString();
        String timestamp = System.currentTimeMillis() + "";
        attachmentMap.put("EVENT_ID", uuid + timestamp);
        // The coin is turned into a string, so a coin of 50 is sent as "50".
        attachmentMap.put("REWARD_COIN", item.getCoin() + "");
        // This userGid comes from the login session, not from the stored USER_GID that bindWechat
        // reads.
        paramsMap.put("userGid", LoginManager.getInstance().getLoginBean().getUserGid());
        paramsMap.put("eventGid", item.getGid());
        // The attachment is nested as a map inside paramsMap, and LinkedHashMap keeps key order at
        // both levels.
        paramsMap.put("attachment", attachmentMap);
        String url = "/michael/event/submit/news/redpack";
        // The sign is computed from the path and the whole paramsMap, including the nested
        // attachment.
        String sign = UrlSigner.sign(url, paramsMap);
        AddCoinClient.createRetrofit().addHourRedBagCoin(paramsMap, sign, getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxSubscriber() {
            @Override
            public void onSuccess(Object object) {
                onAddCoin((AddCoinBean) object);
            }

            public void onAddCoin(AddCoinBean bean) {
                if (bean != null) {
                    // Unlike claimHomeBoxCoin, a granted reward here changes no presenter state;
                    // it only starts the view's coin animation.
                    if (bean.getAdd()) {
                        getView().showHourRedBagCoinAnim(bean.getCoin());
                    } else {
                        ToastUtils.showShort(getContext(), bean.getReason());
                    }
                }
            }

            // No presenter state changes before or after the request, so a failure has nothing to
            // roll back.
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
