/*
 * Turns a count of seconds into zero-padded clock text, adding an hour field only from one hour
 * up.
 */
package com.xh.common.util;

import java.util.Locale;

public class TimeUtil {

    /**
     * 秒数格式化为 "mm:ss"，满一小时为 "hh:mm:ss"，如 95 -> "01:35"
     */
    public static String getFormatTimeLength(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hour = seconds / 3600;
        // For 3725 s: hour is 1, 3725 % 3600 = 125 so minute is 2, second is 5, giving "01:02:05".
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }
}
