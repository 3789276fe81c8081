package com.renmerel.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * encoding, hashing and check helpers
 */
public class CryptoUtils {
    /**
     * Check if in Android system exist specify PackageInfo
     *
     * @param context     Context object
     * @param packageName package name string
     * @return if exist return True
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty name returns false without querying the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // This flag also matches packages that were uninstalled but kept their data.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Encode charset string to URL-safe Base64 string
     *
     * @param str charset string
     * @return Base64 string
     */
    public static String base64Encode(String str) {
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP adds no line breaks. The
        // two flags are separate bits, so + combines them.
        return new String(Base64.encode(str.getBytes(), Base64.URL_SAFE + Base64.NO_WRAP));
    }

    /**
     * hash string to md5 hex string
     */
    public static String md5(String string) {
        // Null or empty input gives "", not the digest of an empty string.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // & 0xff makes the byte unsigned, and a single digit gets padded. Example: 0x0A
                // gives "0a". The result is always 32 lower-case hex chars.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * first base64 parse the string then md5 parse it
     *
     * @param content string
     * @return md5 string
     */
    public static String md5Base64(String content) {
        // This hashes the Base64 text, not the raw input.
        return md5(base64Encode(content));
    }

    /**
     * 判断给定的文件路径是不是图片文件
     */
    public static boolean isImageFilePath(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // Only bounds are decoded and no pixels are loaded. outWidth stays -1 when the file cannot
        // be decoded.
        return opts.outWidth != -1;
    }

    public static boolean isImageFile(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        return opts.outWidth != -1;
    }

    /**
     * HMAC-SHA1 over the 16-byte token and the minute counter, keyed by appPostfix.
     *
     * @return upper-case hex string, or empty string on bad input or failure
     */
    public static String hmacSha1Token(String appPostfix_SI, String tokenHex_SI, long timeSecs_SI) {
        String securityToken_SI = "";
        byte[] messageBytes_SI;
        byte[] tokenHexBytes_SI;
        byte[] macKeyBytes_SI;
        // Both inputs must be exactly 32 hex chars, which is 16 bytes. Otherwise "" is returned. A
        // null argument throws here, outside the try.
        if (appPostfix_SI.length() != 32 || tokenHex_SI.length() != 32)
            return securityToken_SI;
        try {
            // First, 32 hex chars token
            int tokenHexLen_SI = tokenHex_SI.length();
            // With 32 chars this gives 16 bytes; the odd-length branch is never reached after the
            // check above.
            tokenHexBytes_SI = new byte[tokenHexLen_SI / 2 + ((tokenHexLen_SI % 2 == 0) ? 0 : 1)];
            for (int i = 0; i < tokenHexBytes_SI.length; i++) {
                int charIndex = i * 2;
                // Non-hex characters throw NumberFormatException, which is caught below and turns
                // the result into "".
                tokenHexBytes_SI[i] = (byte) Integer.parseInt(tokenHex_SI.substring(charIndex, Math.min(charIndex + 2, tokenHexLen_SI)), 16);
            }

            // for merge token and time together
            messageBytes_SI = new byte[24];
            // The message is 24 bytes: the 16 token bytes followed by 8 counter bytes.
            System.arraycopy(tokenHexBytes_SI, 0, messageBytes_SI, 0, 16);

            // last, 8 bytes time low endian
            long timeFactor_SI = timeSecs_SI / 60;
            // Little-endian order, with byte 16 holding the lowest byte. Example: counter 0x0102
            // puts 0x02 at 16, 0x01 at 17 and 0 elsewhere.
            messageBytes_SI[16] = (byte) ((timeFactor_SI & 0xffL) >>> 8 * 0);
            messageBytes_SI[17] = (byte) ((timeFactor_SI & 0xff00L) >>> 8 * 1);
            messageBytes_SI[18] = (byte) ((timeFactor_SI & 0xff0000L) >>> 8 * 2);
            messageBytes_SI[19] = (byte) ((timeFactor_SI & 0xff000000L) >>> 8 * 3);
            messageBytes_SI[20] = (byte) ((timeFactor_SI & 0xff00000000L) >>> 8 * 4);
            messageBytes_SI[21] = (byte) ((timeFactor_SI & 0xff0000000000L) >>> 8 * 5);
            messageBytes_SI[22] = (byte) ((timeFactor_SI & 0xff000000000000L) >>> 8 * 6);
            // The inverted mask keeps only the top byte, and >>> shifts it down without sign
            // extension.
            messageBytes_SI[23] = (byte) ((timeFactor_SI & ~0xffffffffffffffL) >>> 8 * 7);

            // convert hex appkey string to byte array
            int macKeyHexLen_SI = appPostfix_SI.length();
            macKeyBytes_SI = new byte[macKeyHexLen_SI / 2 + ((macKeyHexLen_SI % 2 == 0) ? 0 : 1)];
            for (int i = 0; i < macKeyBytes_SI.length; i++) {
                int charIndex = i * 2;
                macKeyBytes_SI[i] = (byte) Integer.parseInt(appPostfix_SI.substring(charIndex, Math.min(charIndex + 2, macKeyHexLen_SI)), 16);
            }

            // Finally, use the Java cryptography extensions for HMAC-SHA1
            Mac mac = Mac.getInstance("HmacSHA1");
            // The key is the 16 bytes parsed from appPostfix.
            mac.init(new SecretKeySpec(macKeyBytes_SI, "HmacSHA1"));
            byte[] securityTokenBytes_SI = mac.doFinal(messageBytes_SI);

            // convert hex byte array to string
            securityToken_SI = String.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X", securityTokenBytes_SI[0], securityTokenBytes_SI[1], securityTokenBytes_SI[2], securityTokenBytes_SI[3], securityTokenBytes_SI[4], securityTokenBytes_SI[5], securityTokenBytes_SI[6], securityTokenBytes_SI[7], securityTokenBytes_SI[8], securityTokenBytes_SI[9], securityTokenBytes_SI[10], securityTokenBytes_SI[11], securityTokenBytes_SI[12], securityTokenBytes_SI[13], securityTokenBytes_SI[14], securityTokenBytes_SI[15], securityTokenBytes_SI[16], securityTokenBytes_SI[17], securityTokenBytes_SI[18], securityTokenBytes_SI[19]);
        } catch (Throwable e) {
            // Any failure is logged and leaves the result as "".
            Log.d("dev", "message = " + e.getMessage());
        }

        return securityToken_SI;
    }
}
