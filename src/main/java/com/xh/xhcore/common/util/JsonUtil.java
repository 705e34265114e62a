/*
 * Serializes objects to JSON with one shared default Gson instance.
 */
package com.xh.xhcore.common.util;

import com.google.gson.Gson;

/**
 * JSON 工具（Gson）。
 */
public class JsonUtil {

    /**
     * Gson instances are thread-safe, so one shared instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
