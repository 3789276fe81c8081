/*
 * A blank check that treats whitespace-only text as empty, and a duration formatter.
 */
package unnamed;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 秒数显示为 mm:ss，满一小时为 h:mm:ss */
    public static String formatTime(int seconds) {
        // For example, 3725 seconds gives h=1, m=2, s=5 and "1:02:05", while 125 seconds gives
        // "02:05".
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
