/*
 * Assembles a common JSON set describing the device and app, and posts log payloads as form fields
 * to a fixed report endpoint through the shared request queue. Callers build the JSON with
 * buildCommonParams, add their own fields and pass its string form to report; the response is only
 * logged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report日志数据上传类
 */
public class ReportClient {
    private static String LOG_TAG = "Report";

    /**
     * 组装Report的公共参数
     */
    public static JSONObject buildCommonParams() {
        // A failed put is caught and printed, so a partly filled object is still returned; the
        // method never returns null.
        JSONObject json = new JSONObject();
        Context context = AppContextHolder.getContext();
        try {
            // getCuid may give an empty string when no id can be found.
            json.put("mtj_cuid", CuidManager.getCuid(context));
            json.put("lola", "");
            json.put("version", "1.8.48");
            json.put("terminal", "android");
            json.put("mac_address", DeviceInfo.getInstance().getMacAddress());
            // channel and pid carry the same prefix value.
            json.put("channel", com.aldevo.AppIdPrefix.PREFIX);
            json.put("pid", com.aldevo.AppIdPrefix.PREFIX);
            json.put("md", DeviceInfo.getInstance().getModel());
            json.put("imei", DeviceInfo.getInstance().getImei());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 上传Report数据
     */
    public static void report(String action, String postContent) {
        // An empty or null action or content makes the call a no-op.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(postContent)) {
            return;
        }
        Logger.d(LOG_TAG, "action:" + action + ";postContent:" + postContent);
        HttpPost post = new HttpPost("https://report.example/sflog/");
        try {
            List<NameValuePair> data = new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("product", action));
            data.add(new BasicNameValuePair("userlogdata", postContent));
            // The form body is encoded as UTF-8; the UnsupportedEncodingException declared by the
            // constructor is caught below.
            post.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
            // Submission is asynchronous and the callbacks only log, so failures are neither
            // retried nor reported to the caller.
            RequestManager.getQueue(AppContextHolder.getContext()).submit(new HttpTask(post, new LoadResult() {

                @Override
                public void onStart(HttpTask req) {
                    Logger.d(LOG_TAG, "onStart");
                }

                @Override
                public void onException(HttpTask req, ErrorType type, Exception ex) {
                    Logger.d(LOG_TAG, "onException");
                }

                @Override
                public void onSuccess(HttpTask req, HttpResponse resp) {
                    Logger.d(LOG_TAG, "onSuccess:" + resp.getStatusLine().getStatusCode());
                }
            }));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
