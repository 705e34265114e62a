/*
 * Reads typed fields through org.json opt methods after has checks that the object exists and that
 * the field is present and not JSON null.
 */
package frame.utils;

import org.json.JSONObject;

/**
 * 安全读取 JSON 字段：对象为null、字段不存在或为null时返回默认值（""、0、false、null）
 */
public class JSONUtil {

    private static boolean has(JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key);
    }

    public static String getString(JSONObject json, String key) {
        return has(json, key) ? json.optString(key, "") : "";
    }

    public static int getInt(JSONObject json, String key) {
        // optInt coerces numeric text and drops decimals, so "12" and 12.9 both give 12.
        return has(json, key) ? json.optInt(key, 0) : 0;
    }

    public static long getLong(JSONObject json, String key) {
        return has(json, key) ? json.optLong(key, 0L) : 0L;
    }

    public static float getFloat(JSONObject json, String key) {
        return has(json, key) ? (float) json.optDouble(key, 0) : 0f;
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return has(json, key) && json.optBoolean(key, false);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        // A present field that is not an object also gives null.
        return has(json, key) ? json.optJSONObject(key) : null;
    }
}
