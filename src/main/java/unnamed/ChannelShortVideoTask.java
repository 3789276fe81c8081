/*
 * Fetches one page of a channel's short-video feed and fills a shared VideoList with it.
 * buildRequest takes every query value from the list's playback record, adds the next video id
 * when the page index is 1, and issues a GET on the feed address. parseResponse decrypts the body
 * through a native call and parses it as JSON. The list then parses that JSON under its own lock,
 * and any failure reaches the listener as a parse error.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.video.jni.JniInterface;
import com.aldevo.feed.VideoList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.TaskStatus.ErrorType;

public class ChannelShortVideoTask extends BaseHttpTask {

	private VideoList shortVideoData;

	public ChannelShortVideoTask(Context context, RequestListener l,
			VideoList shortVideoData) {
		super(context, l);
		this.shortVideoData = shortVideoData;

	}

	@Override
	protected HttpUriRequest buildRequest() {
		String feedUrl = ApiConfig.feedUrl;

		String terminal = shortVideoData.playbackRecord.terminal;
		int channelId = shortVideoData.playbackRecord.channelId;
		int pn = shortVideoData.playbackRecord.pn;
		String appId = shortVideoData.playbackRecord.appId;
		String ak = shortVideoData.playbackRecord.accessKey;
		String sign = shortVideoData.playbackRecord.sign;
		int nonce = shortVideoData.playbackRecord.nonce;

		// Returns null when the static feed address has been cleared, since no URL can be composed
		// from it.
		if (TextUtils.isEmpty(feedUrl)) {
			return null;
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("terminal", terminal));
		params.add(new BasicNameValuePair("channelId", String.valueOf(channelId)));
		params.add(new BasicNameValuePair("pn", String.valueOf(pn)));
		params.add(new BasicNameValuePair("appid", appId));
		params.add(new BasicNameValuePair("ak", ak));
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("nonce", String.valueOf(nonce)));

		// Only at page index 1 does the query also carry vid, taken from getNextVid and placed
		// after nonce.
		if (shortVideoData.getPageIndex() == 1) {
			params.add(new BasicNameValuePair("vid", shortVideoData.getNextVid()));
		}

		String requestUrl = composeUrl(feedUrl, params);
		request = new HttpGet(requestUrl);

		Logger.d("ChannelShortVideoTask", "requestUrl = " + requestUrl);

		return request;
	}

	/** The server's pageinfo.hasNext is "0" on the last page. */
	@Override
	public boolean isLastPage() {
		// A missing pageInfo counts as not the last page.
		return shortVideoData.pageInfo != null && "0".equals(shortVideoData.pageInfo.hasNext);
	}

	@Override
	public boolean parseResponse(HttpResponse httpResponse) {
		try {
			String ret = ResponseReader.read(httpResponse);
			// the body is encrypted; surrounding quotes are stripped before decoding
			if (ret.contains("\"")) {
				ret = JniInterface.getInstance().decrypt(
						ret.replace("\"", ""), AppConstants.cipherKey);
			} else {
				ret = JniInterface.getInstance().decrypt(ret, AppConstants.cipherKey);
			}

			JSONObject rootValue = new JSONObject(ret);

			// Locks on the shared list, so parse does not interleave with other code that
			// synchronizes on the same object.
			synchronized(shortVideoData) {
				shortVideoData.parse(rootValue);
			}
			return true;
		} catch(Exception e) {
			Logger.d("ChannelShortVideoTask", "exception = " + e.toString());
			// The listener gets the error here, and the false return also signals the failure.
			getListener().onError(this, ErrorType.PARSE_EXCEPTION, e);
			return false;
		}
	}
}
