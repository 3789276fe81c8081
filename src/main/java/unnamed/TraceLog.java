/*
 * Writes trace lines at debug level under the given tag, each with a "trace: " prefix.
 */
package unnamed;

/**
 * 初始化等关键步骤的追踪日志
 */
public class TraceLog {
    public static String tag = "bdvsdk_init";

    public static void record(String tag, String msg) {
        Logger.d(tag, "trace: " + msg);
    }
}
