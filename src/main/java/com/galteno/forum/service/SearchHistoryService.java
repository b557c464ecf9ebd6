/*
 * Stores search keywords per category in a greenDAO table and caps each category at MAX_HISTORY
 * rows. saveHistory removes an equal keyword, inserts the new one and then trims everything past
 * the newest ten. getHistory therefore reads at most ten rows, newest first.
 */
package com.galteno.forum.service;

import android.text.TextUtils;

import com.greendao.ClassifySearchHistoryEntityDao;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.model.ClassifySearchHistoryEntity;

import java.util.List;

/**
 * 分类信息搜索历史，按分类分开保存，每个分类保留最近的若干条
 */
public class SearchHistoryService {

    private static final int MAX_HISTORY = 10;

    /**
     * 最近搜索的在前
     */
    public static List<ClassifySearchHistoryEntity> getHistory(int categoryId) {
        // Sorting by descending Id puts the latest insert first, and limit cuts the list at
        // MAX_HISTORY.
        return DaoManager.getClassifySearchHistoryDao().queryBuilder()
                .where(ClassifySearchHistoryEntityDao.Properties.CategoryId.eq(categoryId))
                .orderDesc(ClassifySearchHistoryEntityDao.Properties.Id)
                .limit(MAX_HISTORY)
                .list();
    }

    /**
     * 保存一次搜索；已有的同一关键词移到最前，超出条数的旧记录删除
     */
    public static void saveHistory(int categoryId, String keyword) {
        // Null and empty keywords are not stored.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ClassifySearchHistoryEntityDao dao = DaoManager.getClassifySearchHistoryDao();
        // Removing the equal keyword first makes a repeated search move to the front instead of
        // appearing twice.
        dao.queryBuilder()
                .where(ClassifySearchHistoryEntityDao.Properties.CategoryId.eq(categoryId),
                        ClassifySearchHistoryEntityDao.Properties.Keyword.eq(keyword))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        ClassifySearchHistoryEntity entity = new ClassifySearchHistoryEntity();
        entity.setCategoryId(categoryId);
        entity.setKeyword(keyword);
        dao.insert(entity);
        // Skips the newest MAX_HISTORY rows and loads the rest. With 10 stored and a new keyword,
        // the 11 rows leave one old row to delete. Saving an existing keyword again keeps the
        // count at 10 and deletes nothing.
        List<ClassifySearchHistoryEntity> old = dao.queryBuilder()
                .where(ClassifySearchHistoryEntityDao.Properties.CategoryId.eq(categoryId))
                .orderDesc(ClassifySearchHistoryEntityDao.Properties.Id)
                .offset(MAX_HISTORY)
                .limit(Integer.MAX_VALUE)
                .list();
        dao.deleteInTx(old);
    }

    /**
     * 清空某个分类的搜索历史
     */
    public static void clearHistory(int categoryId) {
        DaoManager.getClassifySearchHistoryDao().queryBuilder()
                .where(ClassifySearchHistoryEntityDao.Properties.CategoryId.eq(categoryId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
