/*
 * Login contract: the presenter requests an SMS code, a picture code or a login, and the
 * activity-scoped view receives code results, a failure with a message and a code, or the login
 * result.
 */
package com.renmerel.zzxw.contract;

import com.renmerel.widgets.base.ActivityLifecycleProvider;
import com.renmerel.widgets.base.LifecycleMarker;
import com.renmerel.zzxw.model.GeneratePicVerCodeBean;
import com.renmerel.zzxw.model.LoginBean;
import com.renmerel.zzxw.model.VerCodeBean;

import java.util.Map;

/**
 *
 * 登录
 */

public interface LoginContract {

    interface View2 extends ActivityLifecycleProvider {
        void getVerCodeSuccess(VerCodeBean result);
        void getVerCodeFailed(String msg,int code);
        void loginSuccess(LoginBean info);
        void generatePicVerCodeSuccess(GeneratePicVerCodeBean result);

    }

    interface Presenter extends LifecycleMarker {
        /**
         * 短信验证
         */
        void requestVerCode(String phone);

        /**
         * Login fields travel in a loosely typed map.
         */
        void login(Map<Object,Object> map);
        /**
         * 生成图片验证码
         */
        void requestPicVerCode(String type);
    }

}
