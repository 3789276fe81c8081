package com.fenneLin.utils;

import com.fenneLin.config.AppConfig;
import com.fenneLin.http.HttpManager;
import com.fenneLin.http.HttpRequest;
import com.fenneLin.ymsdk.YmSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls of the reward server (AppConfig.getBaseUrl()). Every answer is {"code":int,"msg":str,"data":..,"params":[..]};
 * code 0 is success, -7 means the setup config is out of date. Callbacks run on the main thread with the call's type,
 * the code, data and the params (JSON null as null); a failed request gives code -1.
 */
public class RewardApi {
    public interface DataCallback {
        boolean OnNewDataArrived(int iDataType, int code, Object data, Object... args);
    }

    private static final int TYPE_USER = 1, TYPE_USERINFO = 2, TYPE_CONFIG = 3, TYPE_TASKSTATUS = 4, TYPE_READ = 5,
            TYPE_AWARD = 6, TYPE_AWARD_V2 = 7, TYPE_AWARD_TASK = 8;

    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("appid", YmSdk.appId);
        m.put("uid", String.valueOf(AppConfig.getUser().getUserId()));
        m.put("imei", DeviceUtils.GetImei());
        m.put("channel", YmSdk.channel);
        m.put("ver", YmSdk.appVersion);
        for (int i = 0; i + 1 < kv.length; i += 2)
            m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Posts to path; the answer's data (with code 0) goes to onData first, then everything to the callback. */
    private static void post(final int type, String path, Map<String, String> params, final DataCallback cb, final DataCallback onData) {
        HttpManager.Instance().doMutiAsyncRequest(new HttpRequest(AppConfig.getBaseUrl() + path, params).setListener(new HttpRequest.Listener() {
            @Override
            public void onResult(int status, String body) {
                int code = -1;
                Object data = null;
                Object[] args = new Object[0];
                try {
                    JSONObject root = new JSONObject(body);
                    code = root.optInt("code", -1);
                    data = root.isNull("data") ? null : root.get("data");
                    JSONArray p = root.optJSONArray("params");
                    if (p != null) {
                        args = new Object[p.length()];
                        for (int i = 0; i < args.length; i++)
                            args[i] = p.isNull(i) ? null : p.get(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (code == 0 && onData != null)
                    onData.OnNewDataArrived(type, code, data, args);
                if (cb != null)
                    cb.OnNewDataArrived(type, code, data, args);
            }
        }));
    }

    /** Stores each field of a config object by its JSON type; a task_status also stamps task_status_time. */
    private static final DataCallback saveConfig = new DataCallback() {
        @Override
        public boolean OnNewDataArrived(int iDataType, int code, Object data, Object... args) {
            if (!(data instanceof JSONObject))
                return false;
            JSONObject o = (JSONObject) data;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = o.opt(k);
                if (v instanceof Boolean)
                    AppConfig.PutBoolean(k, (Boolean) v);
                else if (v instanceof Integer)
                    AppConfig.PutInt(k, (Integer) v);
                else if (v instanceof Long)
                    AppConfig.PutLong(k, (Long) v);
                else if (v instanceof Number)
                    AppConfig.PutFloat(k, ((Number) v).floatValue());
                else if (v instanceof String)
                    AppConfig.PutString(k, (String) v);
            }
            if (o.has("task_status"))
                AppConfig.PutLong("task_status_time", System.currentTimeMillis());
            return true;
        }
    };

    /** The user of this device (the server makes one on first call); stored in AppConfig. */
    public static void GetImeiUser(DataCallback cb) {
        post(TYPE_USER, "/api/user/imei", params(), cb, new DataCallback() {
            @Override
            public boolean OnNewDataArrived(int iDataType, int code, Object data, Object... args) {
                AppConfig.SaveUser(((JSONObject) data).optLong("userId"));
                return true;
            }
        });
    }

    /** data = the user's coins. */
    public static void GetUserInfo(DataCallback cb) {
        post(TYPE_USERINFO, "/api/user/info", params(), cb, null);
    }

    /** The config is the user's: without a user yet, the device's user is fetched first. */
    public static void GetSetupConfig() {
        if (AppConfig.getUser().getUserId() > 0) {
            post(TYPE_CONFIG, "/api/config/setup", params(), null, saveConfig);
            return;
        }
        GetImeiUser(new DataCallback() {
            @Override
            public boolean OnNewDataArrived(int iDataType, int code, Object data, Object... args) {
                if (code == 0)
                    GetSetupConfig();
                return true;
            }
        });
    }

    /** Today's task status (task_status, continue_read) into the config. */
    public static void QueryTaskStatus() {
        post(TYPE_TASKSTATUS, "/api/task/status", params(), null, saveConfig);
    }

    public static void PostBeginRead(String bookId, int chapterId) {
        post(TYPE_READ, "/api/read/begin", params("bookId", bookId, "chapterId", String.valueOf(chapterId)), null, null);
    }

    private static Map<String, String> awardParams(String bookId, int chapterId, String token, String stime, int projectId,
                                                   String adClickCounts, String adDurations, String menuTitle, int readMode,
                                                   int awardType, String filterAdSource) {
        return params("bookId", bookId, "chapterId", String.valueOf(chapterId), "token", token, "stime", stime,
                "projectId", String.valueOf(projectId), "adClickCounts", adClickCounts, "adDurations", adDurations,
                "menuTitle", menuTitle, "readMode", String.valueOf(readMode), "awardType", String.valueOf(awardType),
                "filter_ad_source", filterAdSource);
    }

    /**
     * Claims the reading task's award. data = coins granted; params = [coins, rewardDef (0 not met, 1 done, 2 done for
     * today), message, continue_read, filter_ad_source (array), coins].
     */
    public static void PostBeginAward(DataCallback cb, String bookId, int chapterId, String token, String stime, int projectId,
                                      String adClickCounts, String adDurations, String menuTitle, int readMode, int awardType,
                                      String filterAdSource, String taskAdSource) {
        Map<String, String> p = awardParams(bookId, chapterId, token, stime, projectId, adClickCounts, adDurations, menuTitle,
                readMode, awardType, filterAdSource);
        p.put("taskAdSource", taskAdSource);
        post(TYPE_AWARD, "/api/award/begin", p, cb, null);
    }

    /** Claims an extra award; answers like PostBeginAward. */
    public static void PostBeginAward_v2(DataCallback cb, String bookId, int chapterId, String token, String stime, int projectId,
                                         String adClickCounts, String adDurations, String menuTitle, int readMode, int awardType,
                                         String filterAdSource) {
        post(TYPE_AWARD_V2, "/api/award/extra", awardParams(bookId, chapterId, token, stime, projectId, adClickCounts,
                adDurations, menuTitle, readMode, awardType, filterAdSource), cb, null);
    }

    /** Claims an ad-coin task's award; data = the coins as text. */
    public static void PostBeginAwardTask(DataCallback cb, String token, String stime, int taskId) {
        post(TYPE_AWARD_TASK, "/api/award/task", params("token", token, "stime", stime, "taskId", String.valueOf(taskId)), cb, null);
    }
}
