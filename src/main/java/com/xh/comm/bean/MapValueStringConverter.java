/*
 * Stores an integer-to-string map in one greenDAO text column as Gson JSON. Keys are written as
 * strings, so {2:"a"} becomes {"2":"a"}, and TYPE parses them back into integers.
 */
package com.xh.comm.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库中以 json 的形式保存 Map&lt;Integer, String&gt;
 */
public class MapValueStringConverter implements PropertyConverter<Map<Integer, String>, String> {
    private static final Type TYPE = new TypeToken<HashMap<Integer, String>>() {}.getType();
    private final Gson gson = new Gson();

    @Override
    public Map<Integer, String> convertToEntityProperty(String databaseValue) {
        Map<Integer, String> map = gson.fromJson(databaseValue, TYPE);
        // Gson returns null for a null column, and that null is replaced by an empty map here.
        return map == null ? new HashMap<>() : map;
    }

    @Override
    public String convertToDatabaseValue(Map<Integer, String> entityProperty) {
        return gson.toJson(entityProperty, TYPE);
    }
}
