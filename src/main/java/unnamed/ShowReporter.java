/*
 * Collects show URLs in a static list. Once 50 have gathered, it sends them as one "show" report
 * with the common report parameters, an encoded Android id and the referring page, then empties
 * the list.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShowReporter {
    private static ShowReporter instance = null;

    private static ArrayList<String> videoShowUrls = new ArrayList<String>();

    public static ShowReporter getInstance() {
        if (instance == null) {
            instance = new ShowReporter();
        }
        return instance;
    }

    // 加入show数据；
    public synchronized void addVideoShowUrl(String showUrl, int adshowPage) {
        Log.d("ShowReporter", "AddToArrayVideoShowUrl");
        // Empty or null URLs are not counted toward the batch.
        if (TextUtils.isEmpty(showUrl)) {
            return;
        }
        videoShowUrls.add(showUrl);
        // The batch is sent when the size reaches 50; refer_page comes from the call that
        // completes the batch, not from earlier calls.
        if (videoShowUrls.size() >= 50) {
            Log.d("ShowReporter", "m_arrayVideoShowUrl.size() >= MAX_ARRAY");
            JSONObject json = ReportClient.buildCommonParams();
            if (json == null) {
                return;
            }
            try {
                json.put("android_id", IdEncoder.encode(DeviceIdUtil.getAndroidId(AppContextHolder.getContext())));
                json.put("refer_page", adshowPage);
                String resultJson = joinUrls(videoShowUrls);
                json.put("data", resultJson);
                Log.d("ShowReporter", "report resultJson=" + resultJson);
                ReportClient.report("show", json.toString());
                videoShowUrls.clear();
            } catch (Exception e) {
                // On any exception the batch is dropped, not kept for a later retry.
                videoShowUrls.clear();
                e.printStackTrace();
            }
        }
    }

    // 将前50条url拼接成JSON数组字符串
    private static String joinUrls(ArrayList<String> videoshow) {
        // Quotes the first 50 entries into a JSON-style array string, for example entries u0 to
        // u49 become ["u0",...,"u49"]; it needs at least 50 entries, and an empty list returns
        // null.
        if (videoshow.size() > 0) {
            String result = "[";
            for (int i = 0; i < 50; i++) {
                if (i == 49) {
                    result += "\"" + videoshow.get(i) + "\"]";
                    break;
                }
                result += "\"" + videoshow.get(i) + "\",";
            }
            return result;
        } else {
            return null;
        }
    }

}
