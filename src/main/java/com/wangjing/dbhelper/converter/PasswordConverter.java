/*
 * A greenDAO property converter that stores a string as the Base64 text of its UTF-8 bytes and
 * decodes it on read; null stays null in both directions.
 */
package com.wangjing.dbhelper.converter;

import android.util.Base64;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.nio.charset.Charset;

/**
 * 账号密码以 Base64 编码存库（不以明文出现在数据库文件里），读出时解码
 */
public class PasswordConverter implements PropertyConverter<String, String> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public String convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        try {
            return new String(Base64.decode(databaseValue, Base64.NO_WRAP), UTF_8);
        } catch (IllegalArgumentException e) {
            // Stored text that is not valid Base64 makes decode throw IllegalArgumentException,
            // and the entity then gets an empty string instead of a failed load.
            return "";
        }
    }

    @Override
    public String convertToDatabaseValue(String entityProperty) {
        // NO_WRAP leaves out line breaks, so the column holds a single line. Every 3 input bytes
        // become 4 characters, so a 6-byte password is stored as 8 characters.
        return entityProperty == null ? null : Base64.encodeToString(entityProperty.getBytes(UTF_8), Base64.NO_WRAP);
    }
}
