/*
 * Loads and submits the data of the "me" page. Each call builds a fresh parameter map and sends it
 * through a newly created BannerClient or UserClient, tied to the fragment lifecycle so it is
 * dropped on the fragment's DESTROY. The welfare config reads the user id from stored preferences,
 * while the other calls take it as an argument. Failures are handled per call: welfare and user
 * info ignore them, banners report null, and the invite code passes its message to the view.
 */
package com.renmerel.zzxw.presenter2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.zzxw.contract.WelfareContract;
import com.renmerel.zzxw.model.BannerBean;
import com.renmerel.zzxw.model.InviteBean;
import com.renmerel.zzxw.model.UserInfoBean;
import com.renmerel.zzxw.model.WelfareConfigBean;
import com.renmerel.zzxw.net.api.BannerClient;
import com.renmerel.zzxw.net.api.UserClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * “我”页：用户信息、轮播图、提交邀请码、福利配置
 */
public class MinePresenter extends BasePresenter<WelfareContract.View2> implements WelfareContract.Presenter {

    public MinePresenter(@NonNull Context context, @NonNull WelfareContract.View2 view) {
        super(context, view);
    }

    @Override
    public void loadWelfare() {
        Map<String, String> params = new HashMap<>();
        // When no USER_GID is stored, the default is still put in, so the request goes out even
        // without a signed-in user.
        params.put("userGid", PreferenceHelper.getString("USER_GID", ""));
        BannerClient.createRetrofit().getWelfareConfig(params, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubscriber<WelfareConfigBean>() {
            @Override
            public void onSuccess(WelfareConfigBean data) {
                getView().showWelfareConfig(data);
            }

            // Failures are dropped. showWelfareConfig is not called, so the view keeps whatever it
            // showed before.
            @Override
            public void onFailed(String msg, int errorCode) {
            }
        });
    }

    @Override
    public void loadUserInfo(String userGid) {
        // Map<Object, Object> matches what UserClient takes, unlike the Map<String, String> that
        // BannerClient takes.
        Map<Object, Object> params = new HashMap<>();
        params.put("userGid", userGid);
        UserClient.createRetrofit().getUserInfo(params, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubscriber<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                getView().showUserInfo(data);
            }

            // The failure is ignored. showUserInfo is not called, so the previous user info stays
            // on screen.
            @Override
            public void onFailed(String msg, int errorCode) {
            }
        });
    }

    @Override
    public void loadBanners(String type, String userGid) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("userGid", userGid);
        BannerClient.createRetrofit().getBannerList(params, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubscriber<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> data) {
                getView().showBanners(data);
            }

            @Override
            public void onFailed(String msg, int errorCode) {
                // null tells the view that loading failed. showBanners must accept null as well as
                // a list that may be empty.
                getView().showBanners(null);
            }
        });
    }

    @Override
    public void submitInviteCode(String inviteCode, String type, String userGid) {
        Map<Object, Object> params = new HashMap<>();
        params.put("inviteCode", inviteCode);
        params.put("userGid", userGid);
        // Both outcomes reach the view: showInvite with the returned InviteBean, or
        // showInviteFailed with the server's message.
        UserClient.createRetrofit().invite(params, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubscriber<InviteBean>() {
            @Override
            public void onSuccess(InviteBean data) {
                getView().showInvite(data);
            }

            @Override
            public void onFailed(String msg, int errorCode) {
                // 失败时恢复确认按钮并提示原因
                getView().showInviteFailed(msg, 0);
            }
        });
    }
}
