/*
 * Maps CacheItem to a two-column table with no primary key. Rows are written through the bind
 * helper shared from CacheRecordDao and read back by cursor offset, and contains reports whether
 * any row has a given ID.
 */
package com.renmerel.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.greendao.gen.DaoSession;
import com.renmerel.db.CacheItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

/**
 * 已经领过阅读金币的新闻 id（表 CACHE_ITEM）
 */
public class CacheItemDao extends AbstractDao<CacheItem, Void> {

    public static final String TABLENAME = "CACHE_ITEM";

    public static class Properties {
        /**
         * The ordinals 0 and 1 must match the column order in createTable, the cursor offsets in
         * readEntity and the 1-based bind indexes in CacheRecordDao.bind.
         */
        public static final Property Id = new Property(0, String.class, "id", false, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public CacheItemDao(DaoSession session) {
        super(session.getCacheItemDaoConfig(), session);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // There is no key or uniqueness constraint, so inserting the same id twice stores two
        // rows.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" (\"ID\" TEXT,\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    /** 该新闻是否已经领过金币 */
    public boolean contains(String newsId) {
        // Counts matching rows instead of loading them: with two rows for one id the count is 2
        // and the result is true; with none it is false.
        return queryBuilder().where(Properties.Id.eq(newsId)).count() > 0;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CacheItem entity) {
        // Both tables have the same ID, NAME layout, so one bind routine serves both DAOs.
        CacheRecordDao.bind(stmt, entity.getId(), entity.getName());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CacheItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected CacheItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so ID is read at offset and
        // NAME at offset + 1.
        return new CacheItem(cursor.getString(offset), cursor.getString(offset + 1));
    }

    @Override
    protected void readEntity(Cursor cursor, CacheItem entity, int offset) {
        entity.setId(cursor.getString(offset));
        entity.setName(cursor.getString(offset + 1));
    }

    @Override
    protected Void readKey(Cursor cursor, int offset) {
        // The Void key means greenDAO cannot load or delete these rows by key; hasKey returning
        // false matches that.
        return null;
    }

    @Override
    protected Void updateKeyAfterInsert(CacheItem entity, long rowId) {
        // The SQLite rowid returned by an insert is discarded, because the entity has no key
        // field.
        return null;
    }

    @Override
    protected Void getKey(CacheItem entity) {
        return null;
    }

    @Override
    protected boolean hasKey(CacheItem entity) {
        return false;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
