/*
 * Activity that the WeChat SDK opens with its results. It handles the launch intent and any later
 * intent through the IWXAPI instance, turns an auth response into an OauthEvent on the default
 * EventBus, and closes itself after each response.
 */
package com.renmerel.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renmerel.zzxw.model.event.OauthEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调入口（<package>.wxapi.WXEntryActivity）：授权结果以 OauthEvent 发出
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, not the one the activity was first
        // launched with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // errCode, code and state pass through unchanged; on success errCode is
            // BaseResp.ErrCode.ERR_OK and code carries the authorization code.
            EventBus.getDefault().post(new OauthEvent(authResp.errCode, authResp.code, authResp.state));
        }
        // Reached for every response, auth or not, so the activity closes once the SDK has
        // delivered a result.
        finish();
    }
}
