/*
 * Picks per-device transfer limits (speed bounds, thread count and maximum file size) from the
 * baseband version string. init detects the device type and copies one of three preset groups into
 * the static fields that the getters return. Before init runs, or when the baseband string matches
 * no known marker, the P355C group is in effect.
 */
package com.xh.ftp;

import android.text.TextUtils;

import com.xh.business_module.log.HLog;

import frame.utils.PhoneUtil;

public class FTPConfig {
    public static final int TYPE_SANXING_P355C = 1;
    public static final int TYPE_SANXING_P200 = 2;
    public static final int TYPE_HUAEWEI = 3;
    /**
     * Starts as P355C and stays that way until init detects otherwise.
     */
    private static int plateType = TYPE_SANXING_P355C;

    /**
     * 并发数默认5
     */
    public static final int USE_THREAD_NUM_SANXING_P355C = 5;
    private static final int USE_THREAD_NUM_SANXING_P200 = 10;
    private static final int USE_THREAD_NUM_HUAWEI = 15;
    private static int useThreadNum = USE_THREAD_NUM_SANXING_P355C;

    private static final int MAX_SPEED_SANXING_P200 = 12000;
    /**
     * 1024 * 4 = 4096.
     */
    private static final int MAX_USEFUL_SPEED_SANXING_P200 = 1024 * 4;
    private static final int MIN_USEFUL_SPEED_SANXING_P200 = 1024;

    /**
     * 最大速度和最大有效速度
     */
    public static final int MAX_SPEED_SANXING_P355C = 6300;
    /**
     * 1024 * 3 = 3072.
     */
    public static final int MAX_USEFUL_SPEED_SANXING_P355C = 1024 * 3;
    public static final int MIN_USEFUL_SPEED_SANXING_P355C = 1024;

    private static final int MAX_SPEED_HUAWEI = 9500;
    private static final int MAX_USEFUL_SPEED_HUAWEI = 1024 * 4;
    private static final int MIN_USEFUL_SPEED_HUAWEI = 1024;

    /**
     * 最大文件大小默认2
     */
    public static final int MAX_FILE_SIZE_SANXING_P355C = 2;
    public static final int MAX_FILE_SIZE_SANXING_P200 = 10;
    public static final int MAX_FILE_SIZE_HUAWEI = 10;
    private static int maxFileSize = MAX_FILE_SIZE_SANXING_P355C;

    /**
     * These three, like useThreadNum and maxFileSize, start with the P355C values so the getters
     * return usable limits even if init is never called.
     */
    private static int maxSpeed = MAX_SPEED_SANXING_P355C;
    private static int maxUsefulSpeed = MAX_USEFUL_SPEED_SANXING_P355C;
    private static int minUsefulSpeed = MIN_USEFUL_SPEED_SANXING_P355C;

    /**
     * Idempotent: calling it again redetects the type and overwrites every setting with the same
     * group.
     */
    public static void init() {
        plateType = getPlateType();

        HLog.d("FTPConfig", "init: plateType = " + plateType);

        // No default branch is needed because getPlateType only returns one of the three types
        // handled here.
        switch (plateType) {
            case TYPE_SANXING_P200:
                maxSpeed = MAX_SPEED_SANXING_P200;
                maxUsefulSpeed = MAX_USEFUL_SPEED_SANXING_P200;
                minUsefulSpeed = MIN_USEFUL_SPEED_SANXING_P200;
                useThreadNum = USE_THREAD_NUM_SANXING_P200;
                maxFileSize = MAX_FILE_SIZE_SANXING_P200;
                break;
            case TYPE_HUAEWEI:
                maxSpeed = MAX_SPEED_HUAWEI;
                maxUsefulSpeed = MAX_USEFUL_SPEED_HUAWEI;
                minUsefulSpeed = MIN_USEFUL_SPEED_HUAWEI;
                useThreadNum = USE_THREAD_NUM_HUAWEI;
                maxFileSize = MAX_FILE_SIZE_HUAWEI;
                break;
            case TYPE_SANXING_P355C:
                maxSpeed = MAX_SPEED_SANXING_P355C;
                maxUsefulSpeed = MAX_USEFUL_SPEED_SANXING_P355C;
                minUsefulSpeed = MIN_USEFUL_SPEED_SANXING_P355C;
                useThreadNum = USE_THREAD_NUM_SANXING_P355C;
                maxFileSize = MAX_FILE_SIZE_SANXING_P355C;

                break;
        }
    }

    /**
     * Checks run in order, so an empty string or one containing "P355C" wins first; "XYZ-P200"
     * gives P200, a string containing "1SP02" gives TYPE_HUAEWEI, and anything else falls back to
     * P355C.
     */
    private static int getPlateType() {
        String bandVersion = PhoneUtil.getBasebandVersion();
        HLog.d("FTPConfig", "getPlateType: bandVersion = " + bandVersion);
        if (TextUtils.isEmpty(bandVersion) || bandVersion.contains("P355C")) {
            return TYPE_SANXING_P355C;
        }
        if (bandVersion.contains("P200")) {
            return TYPE_SANXING_P200;
        }

        if (bandVersion.contains("1SP02")) {
            return TYPE_HUAEWEI;
        }

        return TYPE_SANXING_P355C;
    }

    /**
     * These getters only return what init last set, or the P355C defaults before it runs.
     */
    public static int getMaxSpeed() {
        return maxSpeed;
    }

    public static int getMaxUsefulSpeed() {
        return maxUsefulSpeed;
    }

    public static int getMinUsefulSpeed() {
        return minUsefulSpeed;
    }

    public static int getUseThreadNum() {
        return useThreadNum;
    }

    public static int getMaxFileSize() {
        return maxFileSize;
    }
}
