/*
 * Signs a request as the stored USER_TOKEN, a dot, and the MD5 of the path, the key-sorted
 * parameter JSON and the token. The TreeMap makes the signature independent of the order in which
 * parameters were added.
 */
package com.renmerel.zzxw.utils.sign;

import com.google.gson.Gson;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.CryptoUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 奖励接口的 X-WeshareAuth-Token：用户 token 与 md5(路径 + 按键排序的参数 JSON + token)，以 "." 连接
 */
public class UrlSigner {

    public static String sign(String path, Map<String, ?> params) {
        String token = PreferenceHelper.getString("USER_TOKEN", "");
        return token + "." + CryptoUtils.md5(path + new Gson().toJson(new TreeMap<>(params)) + token);
    }
}
