/*
 * Holds a greenDAO session that owns one analytic-event DAO. The constructor clones that DAO's
 * config from the supplied map, gives the clone an identity scope of the requested type, builds
 * the DAO on it and registers it with the session. Both getters return that one instance, and
 * clearCache empties the identity scope it uses.
 */
package com.zennorio.paas;

import com.zennorio.paas.strategy.analysis.db.CGAnalyticEventTableDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class CgAnalyticDaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;
    private final CGAnalyticEventTableDao analyticEventDao;

    public CgAnalyticDaoSession(Database db, IdentityScopeType type,
                                  Map<Class<? extends AbstractDao<?, ?>>,
                                          DaoConfig> daoConfigMap) {
        super(db);
        // The map must hold an entry keyed by CGAnalyticEventTableDao; otherwise get returns null
        // and the clone call throws.
        daoConfig = daoConfigMap.get(CGAnalyticEventTableDao.class).clone();
        daoConfig.initIdentityScope(type);

        analyticEventDao = new CGAnalyticEventTableDao(daoConfig, this);

        registerDao(SyncRecord.class, analyticEventDao);
    }
    
    public void clearCache() {
        daoConfig.clearIdentityScope();
    }
    
    public CGAnalyticEventTableDao getAnalyticEventDao() {
        return analyticEventDao;
    }

    /** The repository reads the same dao as getEventDao(). */
    public CGAnalyticEventTableDao getEventDao() {
        return analyticEventDao;
    }
}
