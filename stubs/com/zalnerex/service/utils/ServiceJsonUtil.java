// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service.utils;

import com.google.gson.Gson;

/** JSON of the service answers. */
public final class ServiceJsonUtil {
    private static final Gson GSON = new Gson();

    private ServiceJsonUtil() {
    }

    /** null for empty or malformed JSON. */
    public static <T> T parseJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            ServiceLog.e("parseJson " + type.getSimpleName() + ": " + e);
            return null;
        }
    }
}
