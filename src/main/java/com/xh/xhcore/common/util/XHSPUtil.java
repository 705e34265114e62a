/*
 * Typed access to one SharedPreferences file, opened from XhBaseApplication.mContext on every
 * call. put picks the editor method from the value's runtime type. get converts whatever is stored
 * to the type of the default, so a value written as one type can be read as another. The getX
 * helpers just call get with their listed defaults.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * 应用的 SharedPreferences（文件 "xh_sp"）。put 按值的类型保存；读取时按需要的类型转换，
 * 缺省值：字符串 ""，数字 0，布尔 false。
 */
public class XHSPUtil {

    public static final String SP_NAME = "xh_sp";

    private static SharedPreferences sp() {
        return XhBaseApplication.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // A null value removes the key, so a later get returns its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            // A Double is stored narrowed to float, so it comes back with float precision.
            editor.putFloat(key, ((Number) value).floatValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * 读取 key 的值并转换为 defaultValue 的类型（Integer/Long/Float/Double/Boolean/String），没有时返回 defaultValue。
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        Object value = sp().getAll().get(key);
        if (value == null || defaultValue == null) {
            // With a null default there is no type to convert to, so the stored value is returned
            // as it is.
            return value == null ? defaultValue : (T) value;
        }
        Object result;
        if (defaultValue instanceof Integer) {
            result = toNumber(value).intValue();
        } else if (defaultValue instanceof Long) {
            result = toNumber(value).longValue();
        } else if (defaultValue instanceof Float) {
            result = toNumber(value).floatValue();
        } else if (defaultValue instanceof Double) {
            result = toNumber(value).doubleValue();
        } else if (defaultValue instanceof Boolean) {
            // Values that are not Boolean go through Boolean.valueOf, so only the text "true" in
            // any case gives true; a stored 1 gives false.
            result = value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        } else if (defaultValue instanceof String) {
            result = String.valueOf(value);
        } else {
            result = value;
        }
        return (T) result;
    }

    public static String getString(String key) {
        return get(key, "");
    }

    public static int getInt(String key) {
        return get(key, 0);
    }

    public static float getFloat(String key) {
        return get(key, 0f);
    }

    public static boolean getBoolean(String key) {
        return get(key, false);
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            // Text is parsed as a double and then narrowed by the caller: a stored "12.9" read
            // with default 0 gives 12, and text that does not parse gives 0.
            return Double.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
