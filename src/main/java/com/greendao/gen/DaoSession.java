/*
 * Holds this session's own copies of the two cache DAO configs. They are taken from the master's
 * shared map and given the requested identity scope, and the DAO constructors read them back
 * through the getters.
 */
package com.greendao.gen;

import com.renmerel.db.dao.CacheRecordDao;
import com.renmerel.db.dao.CacheItemDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * 一个会话内两张缓存表的配置
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cacheRecordDaoConfig;
    private final DaoConfig cacheItemDaoConfig;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning gives each session its own config and identity scope, so two sessions do not
        // share one entity cache and the master's template stays untouched.
        cacheRecordDaoConfig = daoConfigMap.get(CacheRecordDao.class).clone();
        cacheRecordDaoConfig.initIdentityScope(type);
        cacheItemDaoConfig = daoConfigMap.get(CacheItemDao.class).clone();
        cacheItemDaoConfig.initIdentityScope(type);
    }

    public DaoConfig getCacheRecordDaoConfig() {
        return cacheRecordDaoConfig;
    }

    public DaoConfig getCacheItemDaoConfig() {
        return cacheItemDaoConfig;
    }
}
