/*
 * Stores a list of integers in one greenDAO text column as comma-joined numbers and reads it back.
 * An empty list is written as an empty string, which reads back as an empty list.
 */
package com.xh.comm.bean;

import android.text.TextUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库中以 "1,2,3" 的形式保存 List&lt;Integer&gt;
 */
public class IntegerConverter implements PropertyConverter<List<Integer>, String> {

    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        List<Integer> list = new ArrayList<>();
        // Null or empty text gives an empty list rather than null. Each piece is trimmed, so "1,
        // 2" reads as [1, 2].
        if (!TextUtils.isEmpty(databaseValue)) {
            for (String value : databaseValue.split(",")) {
                list.add(Integer.valueOf(value.trim()));
            }
        }
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        StringBuilder builder = new StringBuilder();
        for (Integer value : entityProperty) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(value);
        }
        return builder.toString();
    }
}
