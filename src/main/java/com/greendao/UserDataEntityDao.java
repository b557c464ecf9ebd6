/*
 * Converts UserDataEntity objects to and from rows of a 23-column SQLite table for greenDAO's
 * AbstractDao. bindValues writes fields to statement parameters 1 to 23, binding each primitive
 * int always and each String only when it is non-null, so absent strings are stored as NULL.
 * readEntity reverses this from cursor columns offset to offset+22, turning NULL back into null
 * for strings. Because the Properties ordinals, the createTable order, the bind indices and the
 * cursor offsets must all line up, a column is added or moved by editing all four in the same way.
 * After an insert, the SQLite row id becomes the entity's id.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.UserDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_DATA_ENTITY".
 */
public class UserDataEntityDao extends AbstractDao<UserDataEntity, Long> {

    /**
     * Also written literally in createTable and dropTable; these three must stay identical.
     */
    public static final String TABLENAME = "USER_DATA_ENTITY";

    /**
     * Properties of entity UserDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 22 set each column's place: readEntity reads ordinal n at offset+n, and
         * bindValues uses parameter n+1. Id is the only primary key and maps to "_id".
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Uid = new Property(1, int.class, "uid", false, "UID");
        public static final Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public static final Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public static final Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public static final Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public static final Property Faceurl = new Property(6, String.class, "faceurl", false, "FACEURL");
        public static final Property Sign = new Property(7, String.class, "sign", false, "SIGN");
        public static final Property Birthday = new Property(8, String.class, "birthday", false, "BIRTHDAY");
        /**
         * Gender, Has_received and U_level_num are primitive ints, so besides UID they are the
         * only NOT NULL columns and are always bound.
         */
        public static final Property Gender = new Property(9, int.class, "gender", false, "GENDER");
        public static final Property Level = new Property(10, String.class, "level", false, "LEVEL");
        public static final Property Rename_card = new Property(11, String.class, "rename_card", false, "RENAME_CARD");
        public static final Property Cover = new Property(12, String.class, "cover", false, "COVER");
        /**
         * Stored as a plain int, not a boolean, so any integer value round-trips unchanged.
         */
        public static final Property Has_received = new Property(13, int.class, "has_received", false, "HAS_RECEIVED");
        public static final Property Country = new Property(14, String.class, "country", false, "COUNTRY");
        public static final Property IntelCode = new Property(15, String.class, "intelCode", false, "INTEL_CODE");
        public static final Property Token = new Property(16, String.class, "token", false, "TOKEN");
        public static final Property Temp_token = new Property(17, String.class, "temp_token", false, "TEMP_TOKEN");
        public static final Property Token_prefix = new Property(18, String.class, "token_prefix", false, "TOKEN_PREFIX");
        public static final Property Im_password = new Property(19, String.class, "im_password", false, "IM_PASSWORD");
        public static final Property U_level = new Property(20, String.class, "u_level", false, "U_LEVEL");
        public static final Property U_level_name = new Property(21, String.class, "u_level_name", false, "U_LEVEL_NAME");
        /**
         * Ordinal 22 is the last column; bindValues ends at parameter 23 and readEntity at
         * offset+22.
         */
        public static final Property U_level_num = new Property(22, int.class, "u_level_num", false, "U_LEVEL_NUM");
    }

    public UserDataEntityDao(DaoConfig config) {
        // The one-argument form passes no session to the base class.
        super(config);
    }

    public UserDataEntityDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; this DAO neither keeps it nor passes it to
        // entities.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Defines positions 0 to 22. _id is an INTEGER PRIMARY KEY, so it aliases the rowid, and
        // AUTOINCREMENT stops deleted ids from being reused. Every TEXT column accepts NULL,
        // matching the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL," + // 1: uid
                "\"USERNAME\" TEXT," + // 2: username
                "\"NICKNAME\" TEXT," + // 3: nickname
                "\"PHONE\" TEXT," + // 4: phone
                "\"EMAIL\" TEXT," + // 5: email
                "\"FACEURL\" TEXT," + // 6: faceurl
                "\"SIGN\" TEXT," + // 7: sign
                "\"BIRTHDAY\" TEXT," + // 8: birthday
                "\"GENDER\" INTEGER NOT NULL," + // 9: gender
                "\"LEVEL\" TEXT," + // 10: level
                "\"RENAME_CARD\" TEXT," + // 11: rename_card
                "\"COVER\" TEXT," + // 12: cover
                "\"HAS_RECEIVED\" INTEGER NOT NULL," + // 13: has_received
                "\"COUNTRY\" TEXT," + // 14: country
                "\"INTEL_CODE\" TEXT," + // 15: intelCode
                "\"TOKEN\" TEXT," + // 16: token
                "\"TEMP_TOKEN\" TEXT," + // 17: temp_token
                "\"TOKEN_PREFIX\" TEXT," + // 18: token_prefix
                "\"IM_PASSWORD\" TEXT," + // 19: im_password
                "\"U_LEVEL\" TEXT," + // 20: u_level
                "\"U_LEVEL_NAME\" TEXT," + // 21: u_level_name
                "\"U_LEVEL_NUM\" INTEGER NOT NULL);"); // 22: u_level_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDataEntity entity) {
        // The statement is reused for each entity. Clearing it first makes every skipped null
        // String bind as NULL instead of leaving the previous user's value in place.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // uid is a primitive int, widened to long by bindLong and always bound, because UID is NOT
        // NULL.
        stmt.bindLong(2, entity.getUid());

        // Each String field follows the same pattern: it is bound at its ordinal plus one, or
        // skipped when null. For example, a null username leaves parameter 3 NULL.
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }

        String faceurl = entity.getFaceurl();
        if (faceurl != null) {
            stmt.bindString(7, faceurl);
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(8, sign);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(9, birthday);
        }

        // Gender is a primitive and is bound at parameter 10 even when it is 0.
        stmt.bindLong(10, entity.getGender());

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(11, level);
        }

        String rename_card = entity.getRename_card();
        if (rename_card != null) {
            stmt.bindString(12, rename_card);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(13, cover);
        }

        // Bound unconditionally at parameter 14 for the NOT NULL HAS_RECEIVED column.
        stmt.bindLong(14, entity.getHas_received());

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(15, country);
        }

        String intelCode = entity.getIntelCode();
        if (intelCode != null) {
            stmt.bindString(16, intelCode);
        }

        // The token fields at parameters 17 to 19 and im_password at 20 are plain TEXT and are
        // stored as given, or as NULL.
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(17, token);
        }

        String temp_token = entity.getTemp_token();
        if (temp_token != null) {
            stmt.bindString(18, temp_token);
        }

        String token_prefix = entity.getToken_prefix();
        if (token_prefix != null) {
            stmt.bindString(19, token_prefix);
        }

        String im_password = entity.getIm_password();
        if (im_password != null) {
            stmt.bindString(20, im_password);
        }

        String u_level = entity.getU_level();
        if (u_level != null) {
            stmt.bindString(21, u_level);
        }

        String u_level_name = entity.getU_level_name();
        if (u_level_name != null) {
            stmt.bindString(22, u_level_name);
        }

        // The last parameter, 23, matches ordinal 22. A statement with more placeholders would
        // leave the extras NULL, which the NOT NULL integer columns would reject.
        stmt.bindLong(23, entity.getU_level_num());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDataEntity entity) {
        // Must bind exactly like the DatabaseStatement overload above, since the base class may
        // use either statement type. Any edit to one belongs in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUid());

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }

        String faceurl = entity.getFaceurl();
        if (faceurl != null) {
            stmt.bindString(7, faceurl);
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(8, sign);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(9, birthday);
        }

        stmt.bindLong(10, entity.getGender());

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(11, level);
        }

        String rename_card = entity.getRename_card();
        if (rename_card != null) {
            stmt.bindString(12, rename_card);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(13, cover);
        }

        stmt.bindLong(14, entity.getHas_received());

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(15, country);
        }

        String intelCode = entity.getIntelCode();
        if (intelCode != null) {
            stmt.bindString(16, intelCode);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(17, token);
        }

        String temp_token = entity.getTemp_token();
        if (temp_token != null) {
            stmt.bindString(18, temp_token);
        }

        String token_prefix = entity.getToken_prefix();
        if (token_prefix != null) {
            stmt.bindString(19, token_prefix);
        }

        String im_password = entity.getIm_password();
        if (im_password != null) {
            stmt.bindString(20, im_password);
        }

        String u_level = entity.getU_level();
        if (u_level != null) {
            stmt.bindString(21, u_level);
        }

        String u_level_name = entity.getU_level_name();
        if (u_level_name != null) {
            stmt.bindString(22, u_level_name);
        }

        stmt.bindLong(23, entity.getU_level_num());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column, turning NULL into null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserDataEntity readEntity(Cursor cursor, int offset) {
        UserDataEntity entity = new UserDataEntity();
        // Delegates to the three-argument overload, so new and reused entities decode the same
        // way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDataEntity entity, int offset) {
        // Columns are read relative to offset, where this entity's columns start in the cursor.
        // With offset 0, id is column 0 and u_level_num column 22; with offset 10, they are
        // columns 10 and 32.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFaceurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSign(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBirthday(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // No null check here, because GENDER is NOT NULL and always has a value.
        entity.setGender(cursor.getInt(offset + 9));
        entity.setLevel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRename_card(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCover(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // HAS_RECEIVED is read as a plain int, mirroring how it was bound.
        entity.setHas_received(cursor.getInt(offset + 13));
        entity.setCountry(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIntelCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setToken(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTemp_token(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setToken_prefix(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIm_password(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setU_level(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setU_level_name(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // The final column is read at offset+22, matching parameter 23 in bindValues.
        entity.setU_level_num(cursor.getInt(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserDataEntity entity, long rowId) {
        // Copies the rowid of the inserted row into id, because _id aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDataEntity entity) {
        // Gives null for a null entity rather than failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserDataEntity entity) {
        // True once id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write the insert-assigned id back into UserDataEntity objects.
        return true;
    }

}
