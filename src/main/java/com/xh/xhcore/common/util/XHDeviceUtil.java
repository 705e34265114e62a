/*
 * Gives the device a random UUID on first use and keeps it in XHSPUtil's preferences file under
 * its own key.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息。
 */
public class XHDeviceUtil {

    private static final String KEY_UUID = "xh_device_uuid";

    /**
     * 设备标识：第一次调用时生成随机 UUID 并保存在 SharedPreferences（XHSPUtil 的文件），之后一直返回同一个值。
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(XHSPUtil.SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, "");
        // synchronized, together with apply updating the in-memory preferences at once, means two
        // racing first calls cannot save different values.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
