/*
 * Stores a List<String> property as one JSON array string using fastjson, and parses that text
 * back into a list on read.
 */
package com.wangjing.dbhelper.converter;

import com.alibaba.fastjson.JSON;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * List&lt;String&gt; 以 JSON 数组文本存库
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // Both a null column and an empty one read back as null. An empty list is written as "[]",
        // so it reads back as an empty list rather than null.
        if (databaseValue == null || databaseValue.isEmpty()) {
            return null;
        }
        return JSON.parseArray(databaseValue, String.class);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }
}
