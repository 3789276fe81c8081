/*
 * Process-wide stopwatch kept in static fields: stop stores the milliseconds since the last start,
 * and getElapsed returns 0 until stop first runs.
 */
package unnamed;

/**
 * 简单计时：start 到 stop 的毫秒数
 */
public class TimingStats {
    private static long startTime;
    private static long elapsed;

    public static void start() {
        startTime = System.currentTimeMillis();
    }

    public static void stop() {
        elapsed = System.currentTimeMillis() - startTime;
    }

    public static long getElapsed() {
        return elapsed;
    }
}
