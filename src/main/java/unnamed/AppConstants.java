package unnamed;

/**
 * 交给 native 解密（JniInterface.decrypt）的两个密钥：播放地址用 VIDEO_URL_KEY，feed 数据用 cipherKey
 */
public class AppConstants {
    public static final String VIDEO_URL_KEY = "YOUR_VIDEO_URL_KEY";
    public static final String cipherKey = "YOUR_CIPHER_KEY";
}
