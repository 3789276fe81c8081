/*
 * A lazily created singleton that opens the greenDAO database and holds one DAO per cached entity
 * type. init must run before either getter, because the DAOs stay null until open succeeds and
 * also stay null if it fails.
 */
package com.renmerel.db;

import android.content.Context;
import android.text.TextUtils;

import com.greendao.gen.DaoMaster;
import com.renmerel.db.dao.CacheRecordDao;
import com.renmerel.db.dao.CacheItemDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库操作
 */
public class DbManager {

    private static DbManager instance;

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    private static final String DB_NAME = "qwkk.db";

    private static final String DB_SUFFIX = ".db";

    private CacheRecordDao cacheRecordDao;
    private CacheItemDao cacheItemDao;

    private DbManager() {
    }

    public void init(Context context) {
        open(context, DB_NAME);
    }

    private void open(Context context, String dbName) {
        try {
            // These flags are static, so SQL and bound values are logged for every query builder
            // in the process.
            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;
            // An empty name falls back to DB_NAME, and a missing suffix is appended, so "cache"
            // opens "cache.db".
            if (TextUtils.isEmpty(dbName)) {
                dbName = DB_NAME;
            } else if (!dbName.endsWith(DB_SUFFIX)) {
                dbName = dbName + DB_SUFFIX;
            }
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // rises.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), dbName);
            Database database = helper.getWritableDb();
            DaoMaster daoMaster = new DaoMaster(database);
            // Each DAO gets its own session, so the two do not share one session's entity cache.
            cacheRecordDao = new CacheRecordDao(daoMaster.newSession());
            cacheItemDao = new CacheItemDao(daoMaster.newSession());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CacheRecordDao getCacheRecordDao() {
        return cacheRecordDao;
    }

    public CacheItemDao getCacheItemDao() {
        return cacheItemDao;
    }

}
