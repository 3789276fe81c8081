/*
 * Maps CacheRecord to a two-column ID, NAME table with no primary key. It also provides the
 * statement binding that CacheItemDao reuses, so the two tables keep identical write logic.
 */
package com.renmerel.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.greendao.gen.DaoSession;
import com.renmerel.db.CacheRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

/**
 * 列表中点击过的新闻 id（表 CACHE_RECORD）
 */
public class CacheRecordDao extends AbstractDao<CacheRecord, Void> {

    public static final String TABLENAME = "CACHE_RECORD";

    public static class Properties {
        /**
         * The ordinals 0 and 1 must line up with the column order in createTable, the cursor
         * offsets in readEntity and the bind indexes in bind.
         */
        public static final Property Id = new Property(0, String.class, "id", false, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public CacheRecordDao(DaoSession session) {
        super(session.getCacheRecordDaoConfig(), session);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Same DDL as CacheItemDao; because the two tables share bind, a column change has to be
        // made in both.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" (\"ID\" TEXT,\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    /**
     * Package-private so that CacheItemDao in the same package can call it.
     */
    static void bind(DatabaseStatement stmt, String id, String name) {
        // Statements are reused across inserts, so clearing first makes a null id or name go in as
        // SQL NULL instead of the previous row's value.
        stmt.clearBindings();
        if (id != null) {
            // Bind indexes are 1-based, so ID is 1 and NAME is 2, in the insert's column order.
            stmt.bindString(1, id);
        }
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CacheRecord entity) {
        bind(stmt, entity.getId(), entity.getName());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CacheRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected CacheRecord readEntity(Cursor cursor, int offset) {
        // ID is read at offset and NAME at offset + 1, the same order as the table columns.
        return new CacheRecord(cursor.getString(offset), cursor.getString(offset + 1));
    }

    @Override
    protected void readEntity(Cursor cursor, CacheRecord entity, int offset) {
        entity.setId(cursor.getString(offset));
        entity.setName(cursor.getString(offset + 1));
    }

    @Override
    protected Void readKey(Cursor cursor, int offset) {
        // Always null: the table has no key column to read.
        return null;
    }

    @Override
    protected Void updateKeyAfterInsert(CacheRecord entity, long rowId) {
        return null;
    }

    @Override
    protected Void getKey(CacheRecord entity) {
        return null;
    }

    @Override
    protected boolean hasKey(CacheRecord entity) {
        return false;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
