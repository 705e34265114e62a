/*
 * Static wrappers over DataCollectionUtil.setBury that record analytics events. The string-only
 * overload files events under id 101, and the (int, boolean) overload turns a creation type and a
 * desktop-or-PPT flag into a label before sending it through that same path.
 */
package com.xh.business_module.helper;

import com.xh.xhcore.common.statistic.DataCollectionUtil;

public class DataCollectionHelper {

    /**
     * 打点
     */
    private static void setBury(int eventId, String label) {
        DataCollectionUtil.setBury(eventId, label);
    }

    /**
     * 其他事件打点
     */
    public static void setBury(String event) {
        // Every free-form event is recorded under event id 101.
        DataCollectionUtil.setBury(101, event);
    }

    public static void setBury(int eventId, String label, String extraInfo) {
        DataCollectionUtil.setBury(eventId, label, extraInfo);
    }

    /**
     * Maps a creation type to a label: b true gives the desktop label and false the PPT label,
     * e.g. 5 with false records the PPT choice label. Type 8 and any value outside 1 to 10 record
     * the invalid-click label.
     */
    public static void setBury(int clicktype, boolean b) {

        String clickName = "";

        switch (clicktype) {

            case 1:
                clickName = b ? "桌面创建文字" : "PPT创建文字";
                break;
            case 2:
                clickName = b ? "桌面创建图片" : "PPT创建图片";
                break;
            case 3:
                clickName = b ? "桌面创建白板" : "PPT创建白板";
                break;
            case 4:
                clickName = b ? "桌面创建录音" : "PPT创建录音";
                break;
            case 5:
                clickName = b ? "桌面创建选择" : "PPT创建选择";
                break;
            case 6:
                clickName = b ? "桌面创建填空" : "PPT创建填空";
                break;
            case 7:
                clickName = b ? "桌面创建简答" : "PPT创建简答";
                break;
            case 9:
                clickName = b ? "桌面创建举手" : "PPT创建举手";
                break;
            case 10:
                clickName = b ? "桌面创建微课" : "PPT创建微课";
                break;

            default:
                clickName = "无效点击";

        }

        // Goes through setBury(String), so every label here is recorded under event id 101.
        DataCollectionHelper.setBury(clickName);
    }
}
