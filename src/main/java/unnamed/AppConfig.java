/*
 * App id and access key that the request builders read, held as mutable statics.
 */
package unnamed;

public class AppConfig {
	public static String terminal = "adnative";
	public static String appId = "YOUR_APP_ID";
	public static String accessKey = "YOUR_ACCESS_KEY";
	public static String signSalt = "YOUR_SIGN_SALT";

}
