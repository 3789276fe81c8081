/*
 * Reads the current hour and day of year from a Calendar in the default time zone, printing each
 * value to standard output before returning it.
 */
package com.renmerel.util;

import java.util.Calendar;

/**
 * 工具类，用来获取一天中的小时或者一年中的天数
 * <p/>
 * explain: 主要用来处理统计时使用
 */
public class TimeUtils {

    /**
     * get currentHour
     */
    public static int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // HOUR_OF_DAY counts 0 to 23, so 3 pm gives 15; DAY_OF_YEAR starts at 1.
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        System.out.println("testerTime -------getHourOfDay" + currentHour);
        return currentHour;
    }

    /**
     * get currentDay
     */
    public static int getDayOfYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        System.out.println("testerTime -------getDayOfYear" + currentDay);
        return currentDay;
    }

}
