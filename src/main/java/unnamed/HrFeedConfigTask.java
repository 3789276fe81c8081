/*
 * Requests a feed configuration from the server and stores three on/off switches from the reply.
 * Callers set count and timeSpan before the request is built. buildRequest copies them into the
 * query along with device ids, package name and version, channel code and access key.
 * parseResponse reads the JSON flags a, b and c into EventPrefs, each defaulting to false.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.aldevo.AppIdPrefix;
import com.aldevo.BdvSdk;
import com.aldevo.EventPrefs;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

import unnamed.TaskStatus.ErrorType;

public class HrFeedConfigTask extends BaseHttpTask {
	/**
	 * Sent as count, and it stays 0 unless setCount runs before buildRequest.
	 */
	private int count = 0;
	/**
	 * Sent as time_s, and it is 0 by default.
	 */
	private int timeSpan = 0;

	public HrFeedConfigTask(Context context, RequestListener l) {
		super(context, l);
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTimeSpan(int timeSpans) {
		this.timeSpan = timeSpans;
	}

	@Override
	protected HttpUriRequest buildRequest() {
		String imei = DeviceInfo.getInstance().getImei();
		String pid = AppIdPrefix.PREFIX;
		String packageName = AppContextHolder.get().getPackageName();
		PackageManager pm = AppContextHolder.get().getPackageManager();
		String versionName = "";
		// If the package lookup fails, versionName stays empty and the request still goes out.
		try {
			if (pm != null && (!TextUtils.isEmpty(packageName))) {
				versionName = pm.getPackageInfo(packageName, 0).versionName;
			}
		} catch (Exception e) {
		}

		String hrchannel = EventPrefs.getInstance().getChannelCode();
		String url = "https://app.video.baidu.com/thapi/feedconfig?" + "imei="
				+ imei + "&count=" + count + "&pid=" + pid + "&pkgn="
				+ packageName + "&pkgvn=" + versionName + "&sdkversion=1.8.48"
				+ "&hrchannel=" + hrchannel + "&time_s="
				+ timeSpan + "&terminal=adnative&appid="
				+ BdvSdk.getAppId() + "&uuid="
				+ DeviceIdUtil.getDeviceId(AppContextHolder.get())
				+ "&openudid="
				+ DeviceIdUtil.getOpenUdid(AppContextHolder.get())
				+ "&ak=" + AppConfig.accessKey;
		request = new HttpGet(url);
		// the query holds the device ids and the access key, so only the address is logged
		Logger.d("hrtask", "requestUrl = " + url.substring(0, url.indexOf('?')));
		return request;
	}

	@Override
	public boolean parseResponse(HttpResponse httpResponse) {
		try {
			String res = ResponseReader.read(httpResponse);
			JSONObject obj = new JSONObject(res);
			// Missing keys fall back to false, so an empty object turns all three switches off.
			boolean allEnable = obj.optBoolean("a", false);
			boolean actExtEnabled = obj.optBoolean("b", false);
			boolean actEnabled = obj.optBoolean("c", false);
			int interval = obj.optInt("d", 300);
			// A body that is not JSON throws before any setter runs, which leaves the stored
			// switches unchanged.
			EventPrefs.setTotalEnabled(allEnable);
			EventPrefs.setActExtEnabled(actExtEnabled);
			EventPrefs.setActEnabled(actEnabled);
			return true;
		} catch (Exception e) {
			Logger.d("hrtask", "exception = " + e.toString());
			getListener().onError(this, ErrorType.PARSE_EXCEPTION, e);
			return false;
		}
	}
}
