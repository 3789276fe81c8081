/*
 * Requests ad entries for a feed position and hands the response text to a ContentParser.
 * buildRequest turns the parser's key, positions, block sign and indexes into query pairs, plus
 * its optional channel, works, type and keyword values. It adds the app id and common params and
 * issues a gzip-accepting GET on the advert URL. parseResponse lets the parser fill itself and
 * treats zero parsed entries as a parse error. On success it times the parse and logs the elapsed
 * value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.aldevo.feed.ContentParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ServerConfig.UrlType;
import unnamed.TaskStatus.ErrorType;

public class ShortFeedAdvertTask extends BaseHttpTask {
	private ContentParser advertData;

	public ShortFeedAdvertTask(Context context, RequestListener l, ContentParser adverData) {
		super(context, l);
		advertData = adverData;
	}

	@Override
	public HttpUriRequest buildRequest() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("position", advertData.getKey()));
		params.add(new BasicNameValuePair("beg", String.valueOf(advertData.getBeginPosition())));
		params.add(new BasicNameValuePair("end", String.valueOf(advertData.getEndPosition())));
		params.add(new BasicNameValuePair("block_sign", advertData.getBlockSign()));
		params.add(new BasicNameValuePair("dpi", String.valueOf(DeviceIdUtil.getDpi(context))));
		// The device id is sent under the name imsi, and only when it is non-empty.
		String deviceId = DeviceIdUtil.getDeviceId(context);
		if (!TextUtils.isEmpty(deviceId)) {
			params.add(new BasicNameValuePair("imsi", deviceId));
		}
		// block_sign and tag both carry the same block sign.
		params.add(new BasicNameValuePair("tag", advertData.getBlockSign()));
		params.add(new BasicNameValuePair("current", String.valueOf(advertData.getStartIndex())));
		params.add(new BasicNameValuePair("total", String.valueOf(advertData.getEndIndex())));
		if(!StringUtils.isEmpty(advertData.getChannelName())){
			params.add(new BasicNameValuePair("page_type", advertData.getChannelName()));
		}
		// islvs is sent only for the searchResultLongVideoBelow key, which is matched
		// case-insensitively.
		if("searchResultLongVideoBelow".equalsIgnoreCase(advertData.getKey())){
			params.add(new BasicNameValuePair("islvs", advertData.getFlagValue()));
		}
		if (!TextUtils.isEmpty(advertData.getWorksId())) {
			params.add(new BasicNameValuePair("works_id", advertData.getWorksId()));
		}
		if (!TextUtils.isEmpty(advertData.getVideoType())) {
			params.add(new BasicNameValuePair("video_type", advertData.getVideoType()));
		}
		if (!TextUtils.isEmpty(advertData.keywords)) {	
		    // The keywords are the only value run through EncodingUtil.encode here; the other
		    // values are added as returned.
		    params.add(new BasicNameValuePair("keywords",EncodingUtil.encode(advertData.keywords)));
		}
		params.add(new BasicNameValuePair("appid", ApiConfig.getAppId()));
		// Common params are appended after the task's own pairs, so they come last in the list.
		params.addAll(CommonParams.getParams());
		String url = HttpTask.buildUrl(UrlType.ADVERT,params);
		Logger.d("ShortFeedAdvertTask", "url = " + url);
		request = new HttpGet(url);
		request.addHeader("Accept-Encoding", "gzip");
		request.addHeader("User-Agent", PrefStore.getString("key_browser_user_agent"));
		return request;
	}

	@Override
	public boolean parseResponse(HttpResponse httpResponse) {
		TimingStats.start();
		try {
			String responseStr = ResponseReader.read(httpResponse);
			Logger.d("ShortFeedAdvertTask", "responseStr: " + responseStr);
			advertData.parse(responseStr);

			// A response that parses but yields no entries still fails the task.
			if (advertData.size() == 0) {
				getListener().onError(this, ErrorType.PARSE_EXCEPTION, null);
				return false;
			}
		} catch(Exception e) {
			e.printStackTrace();
			Logger.d("ShortFeedAdvertTask", "exception = " + e.toString());
			getListener().onError(this, ErrorType.PARSE_EXCEPTION, e);
			return false;
		}

		// This is reached only on success, so the elapsed time is logged only for parses that
		// returned entries.
		TimingStats.stop();
		Logger.d("duration = " +TimingStats.getElapsed());
		return true;
	}
	
	
}
