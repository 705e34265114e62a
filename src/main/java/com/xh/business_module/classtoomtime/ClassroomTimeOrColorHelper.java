/*
 * Formats the time shown for a classroom in a list and chooses its colour, using the start, end
 * and creation times in milliseconds. The day part is today, yesterday or tomorrow relative to the
 * device clock, and otherwise a yyyy-MM-dd date. A start time above 0 takes priority over the
 * creation time.
 */
package com.xh.business_module.classtoomtime;

import android.graphics.Color;

import com.xh.responsebean.ClassRoomDetail;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 课堂列表上显示的时间和它的颜色：有上课时间时显示上课时间(上课中绿色，未开始蓝色，已结束灰色)，
 * 否则显示创建时间(灰色)
 */
public class ClassroomTimeOrColorHelper {
    /**
     * Fixed ARGB colours for in class, not yet started, and ended or no start time.
     */
    private static final int COLOR_CLASSING = Color.parseColor("#FF3CB878");
    private static final int COLOR_NOT_BEGIN = Color.parseColor("#FF3FA9FD");
    private static final int COLOR_NORMAL = Color.parseColor("#FF999999");
    private static ClassroomTimeOrColorHelper instance;

    public static synchronized ClassroomTimeOrColorHelper getInstance() {
        if (instance == null) {
            instance = new ClassroomTimeOrColorHelper();
        }
        return instance;
    }

    /**
     * 例如 "今天 08:00-08:45"、"昨天 创建"、"2024-03-05 创建"
     */
    public String getShowDateTeaStr(ClassRoomDetail item) {
        // The start time wins over the creation time. For example, a start at 08:00 today with an
        // end at 08:45 gives "今天 08:00-08:45".
        if (item.getStartTime() > 0) {
            String time = getDayStr(item.getStartTime()) + " " + format("HH:mm", item.getStartTime());
            // The end is shown only when it is after the start. Otherwise just "今天 08:00".
            if (item.getEndTime() > item.getStartTime()) {
                time += "-" + format("HH:mm", item.getEndTime());
            }
            return time;
        }
        if (item.getCreateTime() > 0) {
            return getDayStr(item.getCreateTime()) + " 创建";
        }
        // Neither time is set.
        return "";
    }

    /**
     * @return 显示时间用的颜色值
     */
    public int getShowDateColorResId(ClassRoomDetail item) {
        long now = System.currentTimeMillis();
        if (item.getStartTime() <= 0) {
            return COLOR_NORMAL;
        }
        // Before the start the colour is blue. After the start it is green while there is no end
        // time or now is at or before the end, and grey after that.
        if (now < item.getStartTime()) {
            return COLOR_NOT_BEGIN;
        }
        if (item.getEndTime() <= 0 || now <= item.getEndTime()) {
            return COLOR_CLASSING;
        }
        return COLOR_NORMAL;
    }

    private String getDayStr(long time) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        // Relative words are used only within the same calendar year. For example, 31 Dec seen on
        // 1 Jan falls back to the full date.
        if (today.get(Calendar.YEAR) == day.get(Calendar.YEAR)) {
            int diff = today.get(Calendar.DAY_OF_YEAR) - day.get(Calendar.DAY_OF_YEAR);
            if (diff == 0) {
                return "今天";
            } else if (diff == 1) {
                return "昨天";
            } else if (diff == -1) {
                return "明天";
            }
        }
        return format("yyyy-MM-dd", time);
    }

    private String format(String pattern, long time) {
        // A new formatter is built for each call, so no formatter state is shared between calls.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
