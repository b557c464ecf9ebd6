/*
 * Static read and write helpers over the greenDAO sessions from DaoManager, for home columns, the
 * draft list, classified-info drafts, post image-and-text content and saved scroll positions. The
 * classified tables are keyed by cid, which is the id returned by insertDraft, so deleteDraft and
 * clearDrafts remove those rows along with the draft. markPublished, markFailed and markRejected
 * change draft state by finding drafts through type and publish id, and refreshDrafts then purges
 * the published ones. The class keeps no state of its own, and each call runs its queries directly
 * on the calling thread.
 */
package com.galteno.forum.service;

import com.galteno.forum.entity.column.HomeColumnsEntity;
import com.greendao.AddImgTextEntityDao;
import com.greendao.ClassifyHiddenDataEntityDao;
import com.greendao.ClassifyPhotoEntityDao;
import com.greendao.ClassifyPublishTableEntityDao;
import com.greendao.ColumnEditEntityDao;
import com.greendao.DiscoverViewStateEntityDao;
import com.greendao.ForumViewStateEntityDao;
import com.greendao.FieldsInfoEntityDao;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.MyDraftEntityDao;
import com.greendao.TypesBeanDao;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;
import com.wangjing.dbhelper.model.ClassifyPhotoEntity;
import com.wangjing.dbhelper.model.ClassifyPublishTableEntity;
import com.wangjing.dbhelper.model.ColumnEditEntity;
import com.wangjing.dbhelper.model.DiscoverViewStateEntity;
import com.wangjing.dbhelper.model.ForumViewStateEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.MyDraftEntity;

import java.util.List;

/**
 * 本地库的读写：首页栏目、草稿箱、分类信息草稿（发布配置、字段、隐藏数据、图片）、
 * 发帖图文内容与网页浏览位置。
 */
public class ColumnService {

    /** 草稿类型：帖子 */
    private static final int DRAFT_FORUM = 0;

    /** 草稿状态，见 MyDraftEntity.state */
    private static final int STATE_FAILED = 1;
    /**
     * getDrafts hides drafts in this state and refreshDrafts deletes them, so a published draft
     * leaves the list at once and leaves the table on the next refresh.
     */
    private static final int STATE_PUBLISHED = 2;
    private static final int STATE_REJECTED = 3;

    // ---------------- 首页栏目 ----------------

    public static List<ColumnEditEntity> getAllColumns() {
        // Orders by Col_sort alone. saveColumnGroup restarts the sort at 0 in each group, so
        // columns from different groups that share an index can interleave, for example topped
        // A(0), recommended C(0), topped B(1).
        return DaoManager.getColumnEditDao().queryBuilder()
                .orderAsc(ColumnEditEntityDao.Properties.Col_sort)
                .list();
    }

    /**
     * 置顶栏目（固定在最前、不可编辑）
     */
    public static List<ColumnEditEntity> getToppedColumns() {
        // Topped rows are the ones saveColumns writes with Is_top 1, in their saved list order.
        return DaoManager.getColumnEditDao().queryBuilder()
                .where(ColumnEditEntityDao.Properties.Is_top.eq(1))
                .orderAsc(ColumnEditEntityDao.Properties.Col_sort)
                .list();
    }

    /**
     * 显示在频道栏上的栏目
     */
    public static List<ColumnEditEntity> getRecommendColumns() {
        // Requiring Is_top 0 keeps topped columns out. With the flag pairs saveColumns writes,
        // this query and the two around it split the table with no overlap.
        return DaoManager.getColumnEditDao().queryBuilder()
                .where(ColumnEditEntityDao.Properties.Is_top.eq(0),
                        ColumnEditEntityDao.Properties.Is_recommend.eq(1))
                .orderAsc(ColumnEditEntityDao.Properties.Col_sort)
                .list();
    }

    /**
     * 未添加到频道栏的栏目
     */
    public static List<ColumnEditEntity> getOtherColumns() {
        // Columns with both flags 0, which is the others group in saveColumns.
        return DaoManager.getColumnEditDao().queryBuilder()
                .where(ColumnEditEntityDao.Properties.Is_top.eq(0),
                        ColumnEditEntityDao.Properties.Is_recommend.eq(0))
                .orderAsc(ColumnEditEntityDao.Properties.Col_sort)
                .list();
    }

    /**
     * 保存栏目：置顶、推荐、其他三组，组内按列表顺序排序
     */
    public static void saveColumns(HomeColumnsEntity columns) {
        // A null envelope or null data saves nothing. A null group inside the data is skipped by
        // saveColumnGroup while the other groups still save.
        if (columns == null || columns.getData() == null) {
            return;
        }
        // The flags are given as (Is_top, Is_recommend): topped (1,0), recommended (0,1), others
        // (0,0). These match the filters of the three getters.
        saveColumnGroup(columns.getData().getTopped(), 1, 0);
        saveColumnGroup(columns.getData().getRecommend(), 0, 1);
        saveColumnGroup(columns.getData().getOthers(), 0, 0);
    }

    public static void clearColumns() {
        // Removes every column row. saveColumns only inserts or replaces by key, so columns
        // missing from new data keep their old rows unless this runs first.
        DaoManager.getColumnEditDao().deleteAll();
    }

    private static void saveColumnGroup(List<ColumnEditEntity> group, int isTop, int isRecommend) {
        if (group == null) {
            return;
        }
        // Changes the passed entities in place: each gets its group flags and its list index as
        // Col_sort, so a recommend list [X, Y, Z] gets sorts 0, 1 and 2.
        for (int i = 0; i < group.size(); i++) {
            ColumnEditEntity column = group.get(i);
            column.setIs_top(isTop);
            column.setIs_recommend(isRecommend);
            column.setCol_sort(i);
        }
        // Writes the group in one transaction. A row whose key already exists is replaced, not
        // duplicated.
        DaoManager.getColumnEditDao().insertOrReplaceInTx(group);
    }

    // ---------------- 草稿箱 ----------------

    /**
     * 新建草稿
     *
     * @param type 0 帖子，1 本地圈，2 分类信息
     * @return 草稿 id（分类信息草稿以它作为各分类表的 cid）
     */
    public static Long insertDraft(int type, String uid, String title, String typeName, String cover, int state) {
        MyDraftEntity draft = new MyDraftEntity();
        draft.setType(type);
        draft.setUid(uid);
        draft.setTitle(title);
        draft.setTypeName(typeName);
        draft.setCover(cover);
        draft.setState(state);
        // Creation time in milliseconds, which getDrafts sorts on, newest first.
        draft.setTime(System.currentTimeMillis());
        // greenDAO's insert returns the new row id, which is boxed to Long here.
        return DaoManager.getMyDraftDao().insert(draft);
    }

    public static MyDraftEntity getDraft(long id) {
        // Loads by primary key. It returns null when no draft has this id.
        return DaoManager.getMyDraftDao().load(id);
    }

    /**
     * 用户未发布的草稿，新的在前
     */
    public static List<MyDraftEntity> getDrafts(String uid) {
        // Every state except STATE_PUBLISHED is listed, so failed, rejected and any other state
        // value stay visible.
        return DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Uid.eq(uid),
                        MyDraftEntityDao.Properties.State.notEq(STATE_PUBLISHED))
                .orderDesc(MyDraftEntityDao.Properties.Time)
                .list();
    }

    /**
     * 删去已经发布成功的草稿
     */
    public static void refreshDrafts() {
        // Applies to the drafts of all users, not to a single uid. Entities already loaded into
        // the session are not detached and can still be read from its cache.
        DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.State.eq(STATE_PUBLISHED))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 只删草稿条目
     */
    public static void deleteDraftById(long id) {
        // Leaves the classified rows whose cid equals this id in place. deleteDraft removes both.
        DaoManager.getMyDraftDao().deleteByKey(id);
    }

    /**
     * 删草稿条目及它的分类信息数据
     */
    public static void deleteDraft(long id) {
        deleteDraftById(id);
        // Works because a classified draft's cid is its draft id.
        deleteClassifyDataByCid(id);
    }

    /**
     * 删除用户的全部草稿及其分类信息数据
     */
    public static void clearDrafts(String uid) {
        // Loads the drafts first so each id can serve as a cid before the draft rows are gone.
        List<MyDraftEntity> drafts = DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Uid.eq(uid))
                .list();
        for (MyDraftEntity draft : drafts) {
            // Runs for every draft of the user, whatever its type. It deletes nothing where no
            // rows share the id.
            deleteClassifyDataByCid(draft.getId());
        }
        // Removes the same drafts in one transaction. An empty list deletes nothing.
        DaoManager.getMyDraftDao().deleteInTx(drafts);
    }

    /**
     * 发布成功
     *
     * @param type      0 帖子，1 本地圈
     * @param publishId Forum_PublishEntity 或 Pai_PublishEntity 的 id
     */
    public static void markPublished(int type, long publishId) {
        // Sets state 2 on the drafts that setDraftState matches by type and publish id.
        setDraftState(type, publishId, STATE_PUBLISHED);
    }

    public static void markFailed(int type, long publishId) {
        setDraftState(type, publishId, STATE_FAILED);
    }

    /**
     * 服务端拒绝发布
     */
    public static void markRejected(int type, long publishId) {
        // Sets state 3 on the drafts that setDraftState matches by type and publish id.
        setDraftState(type, publishId, STATE_REJECTED);
    }

    /**
     * 视频拍拍发布成功后删去以该视频为封面的草稿
     */
    public static void removeVideoDraft(String videoPath) {
        // Matches type-1 drafts of any user whose Cover equals the exact path string.
        DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Type.eq(1),
                        MyDraftEntityDao.Properties.Cover.eq(videoPath))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    private static void setDraftState(int type, long publishId, int state) {
        // Type-0 drafts are matched by PublishId and all other types by Pid, so markPublished(1,
        // 42) sets state 2 on every type-1 draft with Pid 42. With no match the list is empty and
        // updateInTx writes nothing.
        List<MyDraftEntity> drafts = DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Type.eq(type),
                        type == DRAFT_FORUM
                                ? MyDraftEntityDao.Properties.PublishId.eq(publishId)
                                : MyDraftEntityDao.Properties.Pid.eq(publishId))
                .list();
        for (MyDraftEntity draft : drafts) {
            draft.setState(state);
        }
        DaoManager.getMyDraftDao().updateInTx(drafts);
    }

    // ---------------- 分类信息草稿（cid 为草稿 id） ----------------

    public static ClassifyPublishTableEntity getPublishTable(long cid) {
        // limit(1) keeps unique() to at most one row. The method returns null when the draft has
        // no publish table.
        return DaoManager.getClassifyPublishTableDao().queryBuilder()
                .where(ClassifyPublishTableEntityDao.Properties.Cid.eq(cid))
                .limit(1)
                .unique();
    }

    public static void savePublishTable(ClassifyPublishTableEntity table) {
        // Inserts, or replaces the row that shares this entity's primary key.
        DaoManager.getClassifyPublishTableDao().insertOrReplace(table);
    }

    /**
     * 输入字段，图片字段带着它的图片
     */
    public static List<FieldsInfoEntity> getFieldsInfo(long cid) {
        // Fields come back in their Index order.
        List<FieldsInfoEntity> fields = DaoManager.getFieldsInfoDao().queryBuilder()
                .where(FieldsInfoEntityDao.Properties.Cid.eq(cid))
                .orderAsc(FieldsInfoEntityDao.Properties.Index)
                .list();
        for (FieldsInfoEntity field : fields) {
            // Only fields whose type is exactly "image" are filled. Each one costs an extra query
            // for photos that match both its field id and the cid.
            if ("image".equals(field.getType())) {
                field.setImages(getPhotos(field.getField_id(), cid));
            }
        }
        return fields;
    }

    public static void saveFieldsInfo(List<FieldsInfoEntity> fields) {
        DaoManager.getFieldsInfoDao().insertOrReplaceInTx(fields);
    }

    public static List<ClassifyHiddenDataEntity> getHiddenData(long cid) {
        return DaoManager.getClassifyHiddenDataDao().queryBuilder()
                .where(ClassifyHiddenDataEntityDao.Properties.Cid.eq(cid))
                .list();
    }

    public static void saveHiddenData(List<ClassifyHiddenDataEntity> hiddenData) {
        // Inserts or replaces all rows in one transaction.
        DaoManager.getClassifyHiddenDataDao().insertOrReplaceInTx(hiddenData);
    }

    /**
     * 某个图片字段的图片
     */
    public static List<ClassifyPhotoEntity> getPhotos(String fieldId, long cid) {
        // Filtering by cid as well keeps out photos of another draft that has the same field id.
        // Photos come back in Sort order.
        return DaoManager.getClassifyPhotoDao().queryBuilder()
                .where(ClassifyPhotoEntityDao.Properties.TypeId.eq(fieldId),
                        ClassifyPhotoEntityDao.Properties.Cid.eq(cid))
                .orderAsc(ClassifyPhotoEntityDao.Properties.Sort)
                .list();
    }

    public static void savePhotos(List<ClassifyPhotoEntity> photos) {
        // Inserts or replaces all photos in one transaction, keyed by each entity's primary key.
        DaoManager.getClassifyPhotoDao().insertOrReplaceInTx(photos);
    }

    /**
     * 删除输入字段与图片
     */
    public static void removeClassifyFields(long cid) {
        // Deletes directly in the database. In both tables cid selects only this draft's rows.
        DaoManager.getFieldsInfoDao().queryBuilder()
                .where(FieldsInfoEntityDao.Properties.Cid.eq(cid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DaoManager.getClassifyPhotoDao().queryBuilder()
                .where(ClassifyPhotoEntityDao.Properties.Cid.eq(cid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除发布配置与隐藏数据
     */
    public static void clearClassifyData(long cid) {
        // Same direct delete by cid, here for the publish table and the hidden data.
        DaoManager.getClassifyPublishTableDao().queryBuilder()
                .where(ClassifyPublishTableEntityDao.Properties.Cid.eq(cid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DaoManager.getClassifyHiddenDataDao().queryBuilder()
                .where(ClassifyHiddenDataEntityDao.Properties.Cid.eq(cid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deleteClassifyDataByCid(long cid) {
        // Together the two calls clear all four classified tables for the cid: publish table,
        // hidden data, fields and photos.
        clearClassifyData(cid);
        removeClassifyFields(cid);
    }

    // ---------------- 发帖图文内容 ----------------

    /**
     * 帖子（Forum_PublishEntity）的图文段落
     */
    public static List<AddImgTextEntity> getContentList(long publishId) {
        // Paragraphs keyed by the post's publish id, in Position order.
        return DaoManager.getAddImgTextDao().queryBuilder()
                .where(AddImgTextEntityDao.Properties.PublishId.eq(publishId))
                .orderAsc(AddImgTextEntityDao.Properties.Position)
                .list();
    }

    public static List<AddImgTextEntity> getContentListByCid(long cid) {
        // Reads the same table, selected by cid instead of publish id.
        return DaoManager.getAddImgTextDao().queryBuilder()
                .where(AddImgTextEntityDao.Properties.Cid.eq(cid))
                .orderAsc(AddImgTextEntityDao.Properties.Position)
                .list();
    }

    /**
     * 一个图文段落里的图片
     */
    public static List<ForumQiNiuKeyEntity> getImagePathList(long contentId) {
        // Images of one paragraph, in UrlIndex order.
        return DaoManager.getForumQiNiuKeyDao().queryBuilder()
                .where(ForumQiNiuKeyEntityDao.Properties.ContentId.eq(contentId))
                .orderAsc(ForumQiNiuKeyEntityDao.Properties.UrlIndex)
                .list();
    }

    /**
     * 删除一个图文段落里的图片记录
     */
    public static void deleteImageRecord(long contentId) {
        DaoManager.getForumQiNiuKeyDao().queryBuilder()
                .where(ForumQiNiuKeyEntityDao.Properties.ContentId.eq(contentId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 帖子发布后删除它的图文段落与本地图片记录
     */
    public static void clearForumImages(long publishId) {
        // Deletes paragraphs and ForumImagePath rows by publish id. ForumQiNiuKey rows are keyed
        // by content id and are not touched here; deleteImageRecord removes them one paragraph at
        // a time.
        DaoManager.getAddImgTextDao().queryBuilder()
                .where(AddImgTextEntityDao.Properties.PublishId.eq(publishId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DaoManager.getForumImagePathDao().queryBuilder()
                .where(ForumImagePathEntityDao.Properties.PublishId.eq(publishId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 帖子发布成功后，清除该帖草稿在 fid 版块里记下的主题分类（TypesBean）
     */
    public static void saveClassifyRecord(String fid, String publishId) {
        // Both fid and pid must match, so records for the same post under another forum id stay.
        DaoManager.getTypesBeanDao().queryBuilder()
                .where(TypesBeanDao.Properties.Fid.eq(fid), TypesBeanDao.Properties.Pid.eq(publishId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    // ---------------- 网页浏览位置 ----------------

    public static DiscoverViewStateEntity getViewState(String url) {
        // Returns one row for the exact url, or null.
        return DaoManager.getDiscoverViewStateDao().queryBuilder()
                .where(DiscoverViewStateEntityDao.Properties.Url.eq(url))
                .limit(1)
                .unique();
    }

    /**
     * Always inserts a new row. No existing row for the url is looked up or replaced here.
     */
    public static void saveViewState(String url, int scrollY, int type) {
        DiscoverViewStateEntity state = new DiscoverViewStateEntity();
        state.setUrl(url);
        state.setScrollY(scrollY);
        state.setType(type);
        DaoManager.getDiscoverViewStateDao().insert(state);
    }

    // ---------------- 帖子浏览位置 ----------------

    public static ForumViewStateEntity getViewState(int tid) {
        // Overload of the url lookup that reads post scroll positions by thread id. It returns
        // null when there is no row.
        return DaoManager.getForumViewStateDao().queryBuilder()
                .where(ForumViewStateEntityDao.Properties.Tid.eq(tid))
                .limit(1)
                .unique();
    }

    public static void insertViewState(int tid, int scrollY, int type) {
        // Insert-only like saveViewState. An earlier row for the tid is left as it is.
        ForumViewStateEntity state = new ForumViewStateEntity();
        state.setTid(tid);
        state.setScrollY(scrollY);
        state.setType(type);
        DaoManager.getForumViewStateDao().insert(state);
    }
}
