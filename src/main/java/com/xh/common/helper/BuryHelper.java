/*
 * Builds a classroom-duration record and sends it as JSON through DataCollectionHelper under zone
 * 1 and the duration key. The classroom id comes from the teacher or student config singleton,
 * chosen by client role. The begin time is the caller's timestamp, the end time is the moment of
 * the call, and the duration is the sum of the caller's online ranges, in whole units of 1000.
 */
package com.xh.common.helper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.commbean.ClassRoomBury;
import com.xh.common.util.GsonUtil;
import com.xh.communits.RoleJudgmentHelper;

import java.util.List;
import java.util.Map;

public class BuryHelper {
    private static final String CLASS_DURATION_TIME = "10172";

    /**
     * Reports the classroom online duration (zone 1, key 10172).
     * @param currentTimeMillis begin timestamp of the classroom
     * @param timeRanges online time ranges, each map holding start (key 0) and end (key 1)
     */
    public static void setClassroomDurationBury(long currentTimeMillis, List<Map<Integer, Long>> timeRanges) {
        ClassRoomBury classRoomBury = new ClassRoomBury();
        // The role check decides which config singleton supplies the classroom id.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            classRoomBury.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        } else {
            classRoomBury.setClassRoomId(StudentClassRoomConfig.getInstance().getClassRoomId());
        }

        classRoomBury.setBeginTimestamp(currentTimeMillis);
        // End time is read now, not taken from the last range, so it can lie after the ranges'
        // end.
        classRoomBury.setEndTimestamp(System.currentTimeMillis());
        long durationTime = getDurationTime(timeRanges);
        classRoomBury.setDurationSeconds(durationTime);

        String s = GsonUtil.toJsonStr(classRoomBury);
        LLog.d("xhhyj", "设置课程时长：" + s);
        DataCollectionHelper.setBury(1, CLASS_DURATION_TIME, s);
    }

    /**
     * Sums end minus start over ranges that hold exactly two entries, then divides by 1000. For
     * the ranges 0 to 1500 and 2000 to 4000 the sum is 3500, so the result is 3. Null or empty
     * input gives 0.
     */
    private static long getDurationTime(List<Map<Integer, Long>> timeRanges) {
        long totalSeconds = 0;
        if (timeRanges != null && timeRanges.size() > 0) {
            for (Map<Integer, Long> temp : timeRanges) {
                // Size 2 does not ensure keys 0 and 1; a missing key makes get() return null, and
                // unboxing that throws. The catch below logs it, so only that range is skipped.
                if (temp != null && temp.size() == 2) {
                    try {
                        long startTime = temp.get(0);
                        long endTime = temp.get(1);
                        long duration = endTime - startTime;
                        // Zero or negative spans are logged and left out, so they do not reduce
                        // the total.
                        if (duration > 0) {
                            totalSeconds += duration;
                        } else {
                            HLog.d("xhhyj", "课堂在线时间统计出错:start:" + startTime + ",end:" + endTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HLog.d("xhhyj", "获取统计时间错误:" + e.getMessage());
                    }

                } else {
                    HLog.d("xhhyj", "课堂在线时间存储错误");
                }
            }
        }
        // Integer division truncates only once, after all ranges are added, so fractions of
        // several ranges still count toward the result.
        return totalSeconds/1000;
    }
}
