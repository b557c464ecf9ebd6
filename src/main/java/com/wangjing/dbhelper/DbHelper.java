/*
 * Wraps one greenDAO DAO so callers can save, delete and query a single table; each method passes
 * straight through to the wrapped DAO.
 */
package com.wangjing.dbhelper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 单表的常用操作
 */
public class DbHelper<T, K> {

    private final AbstractDao<T, K> dao;

    public DbHelper(AbstractDao<T, K> dao) {
        this.dao = dao;
    }

    /**
     * 无主键时插入，有主键时插入或替换
     */
    public void save(T entity) {
        dao.insertOrReplace(entity);
    }

    public void delete(T entity) {
        dao.delete(entity);
    }

    public void deleteAll(List<T> entities) {
        // A null or empty list is skipped, so no transaction is opened for nothing. Otherwise all
        // the given rows are deleted in one transaction.
        if (entities != null && !entities.isEmpty()) {
            dao.deleteInTx(entities);
        }
    }

    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }
}
