/*
 * Maps each endpoint type to its fixed HTTPS address.
 */
package unnamed;

/**
 * 各类接口的地址
 */
public class ServerConfig {
    public enum UrlType {
        ADVERT, STAT, CLICK
    }

    public static String getUrl(UrlType type) {
        switch (type) {
            case ADVERT:
                return "https://app.video.baidu.com/thapi/ad";
            case STAT:
                return "https://app.video.baidu.com/thapi/stat";
            default:
                // CLICK reaches default, so any type other than ADVERT and STAT gets this address.
                return "https://app.video.baidu.com/thapi/click";
        }
    }
}
