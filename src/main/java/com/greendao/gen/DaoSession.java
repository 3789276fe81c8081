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

    private final DaoConfig mainDaoConfig;
    private final DaoConfig secondDaoConfig;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        mainDaoConfig = daoConfigMap.get(CacheRecordDao.class).clone();
        mainDaoConfig.initIdentityScope(type);
        secondDaoConfig = daoConfigMap.get(CacheItemDao.class).clone();
        secondDaoConfig.initIdentityScope(type);
    }

    public DaoConfig getMainDaoConfig() {
        return mainDaoConfig;
    }

    public DaoConfig getSecondDaoConfig() {
        return secondDaoConfig;
    }
}
