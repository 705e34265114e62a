/*
 * Stores an integer-to-integer map in one greenDAO text column as Gson JSON. Keys are written as
 * strings ({1:5} becomes {"1":5}), and TYPE turns them back into integers on reading.
 */
package com.xh.comm.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库中以 json 的形式保存 Map&lt;Integer, Integer&gt;
 */
public class MapValueIntegerConverter implements PropertyConverter<Map<Integer, Integer>, String> {
    private static final Type TYPE = new TypeToken<HashMap<Integer, Integer>>() {}.getType();
    private final Gson gson = new Gson();

    @Override
    public Map<Integer, Integer> convertToEntityProperty(String databaseValue) {
        Map<Integer, Integer> map = gson.fromJson(databaseValue, TYPE);
        // A null column gives an empty map, so the entity never gets null from this converter.
        return map == null ? new HashMap<>() : map;
    }

    @Override
    public String convertToDatabaseValue(Map<Integer, Integer> entityProperty) {
        return gson.toJson(entityProperty, TYPE);
    }
}
