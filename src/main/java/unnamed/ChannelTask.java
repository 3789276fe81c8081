/*
 * Loads the channel list configuration. buildRequest makes a GET to ApiConfig.channelUrl with
 * terminal, appid and ak from the ChannelList's config. parseResponse reads the body as a JSON
 * object and has the ChannelList parse it in place. Queue events reach the TaskListener through a
 * RequestListener adapter.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.aldevo.feed.ChannelList;

import unnamed.TaskStatus.ErrorType;

public class ChannelTask extends BaseHttpTask {
	
	private ChannelList labelData;
	
	public ChannelTask(Context context, final TaskListener l, ChannelList labelData){
		// 队列任务的监听器 TaskListener 接到 BaseHttpTask 的 RequestListener 上
		super(context, new RequestListener() {
			public void onStart(HttpTask req) { l.onStart(req); }
			public void onSuccess(HttpTask req) { l.onSuccess(req); }
			// Error types map by enum name, so every LoadResult.ErrorType name must also exist in
			// RequestError.Type, or valueOf throws IllegalArgumentException.
			public void onException(HttpTask req, LoadResult.ErrorType type) { l.onError(req, RequestError.Type.valueOf(type.name())); }
		});
		this.labelData = labelData;
	}
	
	@Override
	protected HttpUriRequest buildRequest() {
		String terminal = labelData.config.terminal;
		String appId = labelData.config.appId;
		String ak = labelData.config.accessKey;
		String deviceToken = ApiConfig.getDeviceToken();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("terminal", terminal));
		params.add(new BasicNameValuePair("appid", appId));
		params.add(new BasicNameValuePair("ak", ak));

		// composeUrl adds "?" or "&" depending on whether channelUrl already has a query.
		String requestUrl = composeUrl(ApiConfig.channelUrl, params);
		request = new HttpGet(requestUrl);

		Logger.d("ChannelTask", "requestUrl = " + requestUrl);

		return request;
	}
	
	@Override
	public boolean parseResponse(HttpResponse httpResponse) {
		try {
			String ret = ResponseReader.read(httpResponse);

			JSONObject rootValue = new JSONObject(ret);

			// Parsing holds the ChannelList's lock, so code synchronizing on the same object never
			// sees a half-updated list.
			synchronized(labelData) {
				labelData.parse(rootValue);
			}
			return true;
		} catch(Exception e) {
			Logger.d("ChannelTask", "exception = " + e.toString());
			getListener().onError(this, ErrorType.PARSE_EXCEPTION, e);
			return false;
		}
	}

}
