/*
 * Creates and opens the local cache database through greenDAO. The static create and drop helpers
 * run the table DDL of the two cache DAOs. The constructor registers both DAO classes so their
 * configs land in daoConfigMap, and newSession hands that map to a DaoSession. OpenHelper creates
 * the tables in a fresh database file, and DevOpenHelper answers any version change by dropping
 * and recreating them.
 */
package com.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renmerel.db.dao.CacheRecordDao;
import com.renmerel.db.dao.CacheItemDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO 的入口：建表并为两张缓存表创建会话（greenDAO 生成代码的写法）
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this number makes DevOpenHelper.onUpgrade run on existing installs, which deletes
     * all cached rows in both tables.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        CacheRecordDao.createTable(db, ifNotExists);
        CacheItemDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        CacheRecordDao.dropTable(db, ifExists);
        CacheItemDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Every DAO class that DaoSession looks up has to be registered here; for an unregistered
        // class daoConfigMap.get returns null, and the session constructor fails when it tries to
        // clone it.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CacheRecordDao.class);
        registerDaoClass(CacheItemDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate only runs for a database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }

    /** 升级时删除并重建所有表 */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
