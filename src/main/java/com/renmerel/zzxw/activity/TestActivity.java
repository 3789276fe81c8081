/*
 * Test screen whose auth button preloads an ad for the stored USER_GID. When the ad-list callback
 * fires, it submits a signed reward-video coin event, and a successful add shows the coin amount
 * in a centred custom toast. OauthEvent posts are handled on the main thread: error code 0 passes
 * the code and state to getWechatUserInfo, and any other code shows a failure toast. sendToWechat
 * sends a WeChat SendAuth request, and jumpToSearchView opens the search SDK's activity seeded
 * with a keyword read from a SearchView.
 */
package com.renmerel.zzxw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renmerel.ad.ReflectHelper;
import com.renmerel.basead.AdCallback;
import com.renmerel.basead.AdInterface;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.app.R;
import com.renmerel.app.manager.AdManager;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.zzxw.model.AddCoinBean;
import com.renmerel.zzxw.model.event.OauthEvent;
import com.renmerel.zzxw.net.api.AddCoinClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.utils.sign.UrlSigner;
import com.renmerel.zzxw.widget.AddCoinView;
import com.renmerel.zzxw.widget.CircleProgressView;
import com.sdk.searchsdk.HotWordsLoader;
import com.sdk.searchsdk.SearchActivity;
import com.sdk.searchsdk.SearchView;
import com.sdk.searchsdk.entity.KeyWordEntity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestActivity extends BaseActivity {
    private RelativeLayout mAdLayout;
    private Button authBtn;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_test;
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        authBtn = findViewById(R.id.btn_auth);
        authBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad loader gets the USER_GID preference, or empty if unset. The coin request
                // reads the gid from LoginManager instead.
                AdManager.getInstance().preloadSourceAd(TestActivity.this,
                        PreferenceHelper.getString("USER_GID", ""), new AdCallback() {
                            @Override
                            public void onAdLoaded(Object object) {

                            }

                            @Override
                            public void onAdListLoaded(List<AdInterface> list) {
                                // The coin request runs whatever the list holds, including null.
                                addRewardVideoCoin();
                            }
                        });
            }
        });
    }

    private void addRewardVideoCoin() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Requires LoginManager to hold a login bean, since getLoginBean is dereferenced directly.
        params.put("userGid", LoginManager.getInstance().getLoginBean().getUserGid());
        params.put("eventGid", "0017");
        // The signature is computed over the request path and the same params map. LinkedHashMap
        // keeps insertion order, userGid then eventGid, so the signer and the request see the same
        // order.
        AddCoinClient.createRetrofit().addRewardVideoCoin(params, UrlSigner.sign("/michael/event/submit/encourage/video", params),
                bindUntilEvent(ActivityEvent.DESTROY), new RxSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleAddCoinResult((AddCoinBean) o);
                    }

                    public void handleAddCoinResult(AddCoinBean bean) {
                        // Only a non-null bean whose getAdd is true shows the toast; otherwise
                        // nothing appears.
                        if (bean != null && bean.getAdd()) {
                            AddCoinView addCoinView = new AddCoinView(TestActivity.this);
                            addCoinView.setCoin(bean.getCoin());
                            // The toast uses AddCoinView as its custom view and is centred with
                            // zero offsets.
                            Toast toast = new Toast(TestActivity.this);
                            toast.setView(addCoinView);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }

                    @Override
                    public void onFailed(String msg, int errorCode) {

                    }
                });
    }


    private CircleProgressView progressView;

    @Override
    public void initListener() {

    }

    private void jumpToSearchView() {
        // A failure anywhere in this block, in the reflection or the launch, skips every later
        // step, including the search report.
        try {
            SearchView sv = new SearchView(this);
            Intent intent = new Intent(this, SearchActivity.class);
            String mHotWord = "";
            int mType = 7;
            Bundle bundle = new Bundle();
            // Reads the search view's field "keyWord" by reflection. If it is not a KeyWordEntity, an
            // empty hot word and type 7 are sent.
            Object keyWordObj = ReflectHelper.getFieldValue(sv.getClass().getName(), sv, "keyWord");
            if (keyWordObj instanceof KeyWordEntity) {
                KeyWordEntity keyWordEntity = (KeyWordEntity) keyWordObj;
                mHotWord = keyWordEntity.text;
                mType = keyWordEntity.attribute;
                bundle.putParcelable("KEY_WORDS", keyWordEntity);
            }
            // The bundle is attached under BUNDLE even when no keyword entity was found and it is
            // empty.
            intent.putExtra("BUNDLE", bundle);
            this.startActivity(intent);
            // The report runs only after startActivity returns, using the chosen hot word and
            // type.
            HotWordsLoader.getInstance().reportSearch(this, 1, mHotWord, "", "", "", mType);
        } catch (Exception e) {

        }


    }

    private void sendToWechat() {
        // The same app id string is used both to create the API object and to register it before
        // the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    /**
     * MAIN delivery runs this on the UI thread, where the failure toast can be shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(OauthEvent event) {
        if (event.getErrorCode() == 0) {
            getWechatUserInfo(event.getCode(), event.getState());
        } else {
            ToastUtils.showShort(this, "授权失败");
        }
    }

    private void getWechatUserInfo(String code, String state) {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

}
