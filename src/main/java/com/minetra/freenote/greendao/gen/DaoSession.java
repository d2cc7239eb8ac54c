/*
 * Builds one session over a database by copying the master's per-table DaoConfig, giving each copy
 * its own identity scope, and creating the two DAOs on those copies. Callers reach the tables
 * through the getters, and clear() empties the caches of both DAOs at once.
 */
package com.minetra.freenote.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.minetra.freenote.bean.SearchHistoryBean;
import com.minetra.freenote.bean.TodoBean;

/** Holds the DAOs of one session. */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchHistoryBeanDaoConfig;
    private final DaoConfig todoBeanDaoConfig;

    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final TodoBeanDao todoBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity cache is not shared with other sessions
        // built from the same map.
        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        todoBeanDaoConfig = daoConfigMap.get(TodoBeanDao.class).clone();
        todoBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);
        todoBeanDao = new TodoBeanDao(todoBeanDaoConfig, this);

        // Registering by entity class lets the generic session methods find the DAO for an entity.
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(TodoBean.class, todoBeanDao);
    }

    /**
     * After clearing, a later load of a key reads the row from the database again and returns a
     * new object instead of the cached one.
     */
    public void clear() {
        searchHistoryBeanDaoConfig.clearIdentityScope();
        todoBeanDaoConfig.clearIdentityScope();
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public TodoBeanDao getTodoBeanDao() {
        return todoBeanDao;
    }
}
