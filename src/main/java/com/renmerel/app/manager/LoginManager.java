/*
 * Works out login state entirely from stored preferences. USER_INFO holds the serialized
 * LoginBean, and clearing it together with the id and token keys logs the user out.
 */
package com.renmerel.app.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.model.LoginBean;

/**
 * 登录状态：登录成功时 LoginActivity 把 LoginBean 以 JSON 存入 USER_INFO，有它即已登录
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(PreferenceHelper.getString("USER_INFO", ""));
    }

    /** 未登录时为空的 LoginBean（gid 为 null） */
    public LoginBean getLoginBean() {
        // Gson returns null for an empty string, which is what an absent USER_INFO yields, so the
        // fallback gives a blank bean instead of null.
        LoginBean bean = new Gson().fromJson(PreferenceHelper.getString("USER_INFO", ""), LoginBean.class);
        return bean == null ? new LoginBean() : bean;
    }

    /** 清除登录信息（账号失效时） */
    public void logout() {
        // Writing empty strings, rather than removing the keys, puts isLoggedIn and getLoginBean
        // on their logged-out paths.
        PreferenceHelper.setString("USER_INFO", "");
        PreferenceHelper.setString("USER_GID", "");
        PreferenceHelper.setString("USER_ID", "");
        PreferenceHelper.setString("USER_TOKEN", "");
    }
}
