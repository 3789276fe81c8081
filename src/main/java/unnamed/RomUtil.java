/*
 * Tells the device maker from Build.MANUFACTURER by a lower-cased substring match. Each public
 * check is a one-line call to the shared helper.
 */
package unnamed;

import android.os.Build;

/**
 * 按厂商判断 ROM
 */
public class RomUtil {
    private static boolean is(String maker) {
        // A null manufacturer gives false for every maker instead of throwing.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(maker);
    }

    public static boolean isHuawei() {
        return is("huawei");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    public static boolean isNubia() {
        return is("nubia");
    }
}
