/*
 * Stores DraftTextLinkEntity objects in a SQLite table with a generated _id and a nullable
 * DRAFT_ID, through the greenDAO AbstractDao base class. Its layout and logic match
 * DraftItemEntityDao apart from the table name. Writes go through bindValues in column order,
 * reads come back through readEntity at the same positions, and updateKeyAfterInsert fills in the
 * entity's id after each insert.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.DraftTextLinkEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRAFT_TEXT_LINK_ENTITY".
 */
public class DraftTextLinkEntityDao extends AbstractDao<DraftTextLinkEntity, Long> {

    /**
     * Must equal the quoted name in createTable and dropTable; the three are not derived from one
     * another.
     */
    public static final String TABLENAME = "DRAFT_TEXT_LINK_ENTITY";

    /**
     * Properties of entity DraftTextLinkEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 is the primary key; each position is the cursor column relative to offset
         * and, plus one, the bind index.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DraftId = new Property(1, Long.class, "draftId", false, "DRAFT_ID");
    }

    public DraftTextLinkEntityDao(DaoConfig config) {
        super(config);
    }

    public DraftTextLinkEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing false produces CREATE TABLE without IF NOT EXISTS, so SQLite fails when the
        // table is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT_TEXT_LINK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DRAFT_ID\" INTEGER);"); // 1: draftId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT_TEXT_LINK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DraftTextLinkEntity entity) {
        // Clears earlier bindings so that a null id or draftId ends up as NULL and not as the
        // previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id inserts NULL into the AUTOINCREMENT key, which makes SQLite generate a new
            // id.
            stmt.bindLong(1, id);
        }

        Long draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindLong(2, draftId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DraftTextLinkEntity entity) {
        // Binds the same parameters as the DatabaseStatement version; keep the two in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindLong(2, draftId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id maps to null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DraftTextLinkEntity readEntity(Cursor cursor, int offset) {
        DraftTextLinkEntity entity = new DraftTextLinkEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DraftTextLinkEntity entity, int offset) {
        // With offset 2, id is read from column 2 and draftId from column 3; each nullable column
        // is checked with isNull first.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDraftId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(DraftTextLinkEntity entity, long rowId) {
        // Sets the new _id on the entity, which equals the insert's row id for an INTEGER PRIMARY
        // KEY column.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DraftTextLinkEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DraftTextLinkEntity entity) {
        // True only when an id is set, as it is after an insert or a load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
