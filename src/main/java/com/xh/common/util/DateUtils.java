/*
 * Formats dates by pattern and turns player millisecond values into clock text through TimeUtil.
 */
package com.xh.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 按格式输出日期，如 ("yyyy.MM.dd", date) -> "2020.01.02"
     */
    public static String getDate2Str(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 毫秒数（播放器的时长、进度）转为 "mm:ss"（满一小时为 "hh:mm:ss"）
     */
    public static String second2Time(int millis) {
        // Integer division drops leftover milliseconds: 95999 becomes 95 seconds, shown as
        // "01:35".
        return TimeUtil.getFormatTimeLength(millis / 1000);
    }
}
