/*
 * Static settings for the feed endpoints, plus helpers for a random nonce, a device token and the
 * prefixed app id.
 */
package unnamed;

public class ApiConfig {
	
	
	/**
	 * The result runs from 100 to 9999, since Math.random() stays below 1.
	 */
	public static int randomNonce() {
		return 100 + (int)(Math.random() * 9900);
	}
	
	public static String terminal = "adnative";
	public static String feedUrl = "https://app.video.baidu.com/thapi/feed";
	public static String channelUrl = "https://app.video.baidu.com/thapi/channel";
	public static String relateUrl = "https://app.video.baidu.com/thapi/relate";
	public static String feedInfoUrl = "https://app.video.baidu.com/thapi/feedinfo";
	
	public static String getDeviceToken() {
		return CuidManager.getEncodedCuid(AppContextHolder.get());
	}
	
	public static String getAppId() {
		return "bdvsdk_appid_" + AppConfig.appId;
	}
	
}
