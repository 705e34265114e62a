/*
 * Converts objects to and from JSON using one shared Gson instance, created on first use.
 */
package com.xh.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Json封装
 */

public class GsonUtil {

    private static Gson gson ;

    /**
     * Returns an empty string instead of throwing when serialization fails.
     */
    public static synchronized String toJsonStr(Object pT) {
        String toJsonStr = "";
        try {
            if(gson==null)
            gson = new Gson();
            toJsonStr = gson.toJson(pT);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return  toJsonStr;
    }

    public static <T> T fromJson(Class<T> clazz, String json){
        if(gson==null)
        gson = new Gson();

        try {
            // On malformed JSON, falls back to a new no-arg instance of clazz. If that also fails,
            // the method returns null.
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            // 解析失败时返回默认实例
            try {
                return clazz.newInstance();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

}
