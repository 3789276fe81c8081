/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 lower-case hex characters, or "" if hashing
 * fails.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * MD5，小写十六进制
 */
public class DigestUtil {
    public static String digest(String text) {
        try {
            // String.valueOf turns null into "null", which is hashed like any other text.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
