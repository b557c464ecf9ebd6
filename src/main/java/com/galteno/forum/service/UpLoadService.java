/*
 * Runs background upload and publish jobs, choosing one per Intent from its integer "type" extra:
 * forum posts, replies, short pai posts with images or video, avatars, audio, classify images and
 * covers, attachments and group covers. Most jobs ask the server for an upload token, push files
 * with the Qiniu UploadManager, and let completion handlers collect the returned keys in shared
 * fields until an expected count is reached, then call a publish API. Forum drafts from the
 * database and reply images instead go one file at a time through ImageLoader; each success posts
 * a message to forumImageHandler or replyImageHandler, which starts the next index. Results reach
 * the app as event-bus posts and as messages to uiHandler, which shows toasts and marks or deletes
 * draft rows. A client that binds gets the service through LocalBinder and can register an
 * UploadListener for video compression, upload progress and pai publish results.
 */
package com.galteno.forum.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;
import com.wangjing.dbhelper.model.ClassifyPhotoEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;
import com.wangjing.dbhelper.model.ForumImagePathEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.My.MyDraftActivity;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.api.ApiRequest3;
import com.galteno.forum.api.DataLoader;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.base.ImageLoader;
import com.galteno.forum.classify.entity.ClassifyQiNiuKeyEntity;
import com.galteno.forum.classify.entity.CommitResultEntity;
import com.galteno.forum.classify.entity.FieldsEntity;
import com.galteno.forum.classify.entity.PublishCallBackEntity;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.BaseResultEntity;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.ResultCallback;
import com.galteno.forum.entity.common.CommonAttachEntity;
import com.galteno.forum.entity.forum.ForumPublishEntity;
import com.galteno.forum.entity.forum.ForumReplyEntity;
import com.galteno.forum.entity.forum.ResultPublishForumEntity;
import com.galteno.forum.entity.forum.ResultUploadImageEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.js.UploadTokenEntity;
import com.galteno.forum.entity.my.AudioInfoEntity;
import com.galteno.forum.entity.my.PhotoInfoEntity;
import com.galteno.forum.entity.pai.Pai_PublishSuccessEntity;
import com.galteno.forum.entity.pai.Pai_Publish_ImagesEntity;
import com.galteno.forum.entity.service.ForumPublishUploadFileEntity;
import com.galteno.forum.entity.service.ForumReplyUploadFileEntity;
import com.galteno.forum.event.forum.ForumReplySuccessEvent;
import com.galteno.forum.event.group.GroupCreatedEvent;
import com.galteno.forum.event.group.GroupDescEvent;
import com.galteno.forum.event.upload.UploadEvent;
import com.galteno.forum.event.profile.RecordEvent;
import com.galteno.forum.event.upload.AvatarUploadEvent;
import com.galteno.forum.event.upload.AvatarUploadFailedEvent;
import com.galteno.forum.event.upload.PublishFailEvent;
import com.galteno.forum.event.upload.PublishSuccessEvent;
import com.galteno.forum.event.upload.UploadPaiFailedEvent;
import com.galteno.forum.event.upload.UploadPaiSuccessEvent;
import com.galteno.forum.scanner.decode.QrCodeDecoder;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.AtUserUtil;
import com.galteno.forum.util.BitmapUtil;
import com.galteno.forum.util.DateUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.FileUtil;
import com.galteno.forum.util.FileUtil2;
import com.galteno.forum.util.ImageFileUtil;
import com.galteno.forum.util.PlatformUtils;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.UploadUtils;
import com.galteno.forum.util.UrlUtil;
import com.galteno.forum.util.upload.UploadTokenCallback;
import com.galteno.forum.util.upload.UploadTokenLoader;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.dialog.RedPacketHintDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.Property;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, onHandleIntent runs on a single worker thread and handles queued intents
 * one after another. The jobs it starts only begin asynchronous requests there and then return;
 * their results arrive later in network and upload callbacks. Because onBind returns a
 * LocalBinder, a bound client can also call setUploadListener directly on this instance.
 */
public class UpLoadService extends IntentService {
    private final String TAG = UpLoadService.class.getSimpleName();
    /**
     * Read from preferences under "classify_list_json" just before a forum publish and sent along
     * with it.
     */
    private String classifyListJson;
    private String localAvatarPath;
    private String audioRecordPath;
    private String extraString;
    /**
     * Copied from the "option_id" extra into the position of the key that
     * ClassifyCoverUploadHandler posts.
     */
    private int optionId;
    private String classifyImagePath;
    /**
     * Passed into every AvatarUploadEvent that AvatarUploadHandler posts, whether the upload
     * succeeded or failed.
     */
    private String fromType;
    /**
     * When true, uploadForumImages reloads the draft's content blocks and their images from the
     * database into the app's forum list before uploading anything.
     */
    private boolean editPublishFailed;
    /**
     * Holds the classify submission. The classify upload path reads its cid and writes the
     * finished field JSON back into it before posting it in a "classify_qiniu_key" event.
     */
    private CommitResultEntity commitResult;
    /**
     * Attachments whose urls are treated as file paths: each is compressed and uploaded in
     * uploadAttachments.
     */
    private ArrayList<CommonAttachEntity> attachEntities;
    /**
     * Created lazily by the group methods and reused for every later group request.
     */
    private ApiRequest<BaseResultEntity> groupRequest;
    /**
     * Draft row id read from "upload_entity_id". It is -1 when the extra is absent or when reading
     * the extras threw.
     */
    private long entityDbId = -1;
    /**
     * Qiniu uploader built in onCreate from uploadConfig and shared by every Qiniu upload in this
     * class.
     */
    private UploadManager uploadManager;
    private Configuration uploadConfig;
    /**
     * Endpoint used by ImageLoader for forum-draft and reply images, which go through this
     * attachment upload instead of Qiniu. fileFieldName below is the multipart field name for the
     * file.
     */
    private String uploadUrl = DensityUtil.getString(R.string.upload_img_url);
    private String fileFieldName = "attachment_file";
    /**
     * Extra form fields for the ImageLoader uploads: slot 0 is the session token, slot 1 the
     * action, slot 2 the forum id. Slot 2 is filled only by publishForumFromDb and publishReply,
     * and each of them rewrites slots 0 to 2 just before it starts uploading. The array therefore
     * holds the values of whichever of the two ran last.
     */
    private ImageLoader.UploadParam[] uploadParams = new ImageLoader.UploadParam[3];
    /**
     * Session token. It falls back to the temporary token and then to an empty string, and is
     * refreshed before each ImageLoader job.
     */
    private String token;
    private DataLoader<ResultPublishForumEntity> forumPublishRequest = new DataLoader<>();
    private NoticeRequest<Pai_PublishSuccessEntity> paiPublishRequest = new NoticeRequest<>();//发布拍
    private ApiRequest2<PublishCallBackEntity> publishCallbackRequest = new ApiRequest2<>();
    private NoticeRequest<ModuleDataEntity> moduleDataRequest = new NoticeRequest<>();
    private ApiRequest3<UploadTokenEntity> uploadTokenRequest = new ApiRequest3<>();
    /**
     * JSON of the post's text blocks with their uploaded image keys. uploadForumImages builds it
     * when the post has no files, ForumImageCollector builds it after the last upload, and
     * publishForumContent sends it.
     */
    private String imageTextJson;
    /**
     * Keys returned by Qiniu for the forum post being uploaded. ForumImageCollector appends one
     * per finished file and compares the list size with the expected total. uploadForumImages and
     * uploadAttachments clear it when a token arrives, so each new job counts from zero.
     */
    private List<ForumQiNiuKeyEntity> forumQiNiuKeys = new ArrayList<>();
    /**
     * Numeric ids of the users @-mentioned in any content block, gathered before a forum publish.
     */
    private int[] atUserIds;//保存@的好友ID
    /**
     * Database id of the forum draft, read from "postid" (-1 when missing). It is used to load the
     * draft, clear its data and finally delete it.
     */
    private Long postId;//帖子ID
    /**
     * Classify photos whose upload succeeded. ClassifyImageUploadHandler submits the form once
     * this list's size equals the number of local photos. It is cleared when a new token arrives.
     */
    private List<ClassifyPhotoEntity> classifyPhotos = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();//视频路径的容器
    /**
     * Read from "upload_after_comp". When true, a pai video is transcoded by
     * compressAndPublishVideo before it is uploaded.
     */
    private boolean uploadAfterCompress = false;
    private LocalBinder binder = new LocalBinder();
    /**
     * Read from the intent, 0.0 when absent, and sent as strings with forum and pai publishes.
     */
    private Double latitude;//纬度
    private Double longitude;//经度
    /**
     * Attachments uploaded so far in the current uploadAttachments run. It is recreated on each
     * token so the count restarts.
     */
    private List<CommonAttachEntity> uploadedAttachs = new ArrayList<>();
    /**
     * Position of the item in the caller's sending list, echoed back in publish events and failure
     * messages. Some callbacks read this field rather than a value captured when the job started,
     * so they see whatever the latest handled intent set.
     */
    private int sendingIndex = 0;
    /**
     * Field definitions of the classify form for commitResult's cid. uploadClassifyImages loads
     * them, and they are read again when the last image finishes.
     */
    private List<FieldsInfoEntity> fieldsInfoList;
    /**
     * Set by a bound client through setUploadListener. Every call on it is null-checked, so the
     * jobs run the same way without one.
     */
    private UploadListener uploadListener;

    /**
     * Created together with the service object, so it is tied to that thread's looper, which is
     * the main thread for an Android service. Messages sent from network or upload callbacks
     * therefore show toasts and touch the database on the main thread. Each "what" code is an
     * agreement between the code that sends it and this switch.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Logger.debug("UploadServiceHandler", "msg===>" + msg.toString());
            switch (msg.what) {
                // 1110 carries a content kind in arg1 (2 for forum posts and 3 for pai posts, as
                // sent below) and the app's hasaffair value in arg2. A toast appears only for
                // forum posts when arg2 is 0.
                case 1110:
                    int code = msg.arg1;
                    int aff_points = msg.arg2;

                    if (code == 2 && aff_points == 0) {
                        Toast.makeText(getApplicationContext(), "发布帖子成功", Toast.LENGTH_LONG).show();
                    }
                    break;
                // 1030 reports a failed reply. An empty obj falls back to the default failure
                // text.
                case 1030:
                    String text = (String) msg.obj;
                    text = StringUtils.isEmpty(text) ? "回复帖子失败" : text;
                    Toast.makeText(getApplicationContext(), "" + text, Toast.LENGTH_LONG).show();
                    break;
                // 2 reports a failed forum publish. arg1 is the sending index passed to
                // PublishFailEvent, and obj is the server message, replaced by a default text when
                // empty.
                case 2:
                    MyApplication.getBus().post(new PublishFailEvent(msg.arg1));
                    String result_msg = (String) msg.obj;
                    Logger.debug("uploadServiceHandler", "result===>" + result_msg);
                    result_msg = StringUtils.isEmpty(result_msg) ? "发布帖子失败！" : result_msg;
                    Toast.makeText(getApplicationContext(), "" + result_msg, Toast.LENGTH_LONG).show();
                    break;
                // 3 reports a failed pai publish. An empty or missing obj is replaced by the pai
                // name string, and arg1 is the sending index carried in UploadPaiFailedEvent.
                case 3:
                    String paiFailText = (String) msg.obj;
                    paiFailText = StringUtils.isEmpty(paiFailText) ? "" + getString(R.string.pai_name) + "" : paiFailText;
                    Toast.makeText(getApplicationContext(), paiFailText, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new UploadPaiFailedEvent(msg.arg1));
                    break;
                case 4:
                    MyApplication.getBus().post(new AvatarUploadEvent());
                    break;
                // 9 reports a failed forum publish from the Qiniu path, with a system failure
                // notice and a fixed toast.
                case 9:
                    DensityUtil.notifyFailure();
                    Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_LONG).show();
                    break;
                case 12:
                    Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_LONG).show();
                    break;
                case 13:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.forum_message_publish_success), Toast.LENGTH_LONG).show();
                    break;
                // 14 posts PublishFailEvent using the current sendingIndex field, not a value
                // carried in the message.
                case 14:
                    MyApplication.getBus().post(new PublishFailEvent(sendingIndex));
                    break;
                // 1102 means a forum post went out. obj is the draft row id: the row is marked
                // published, with 0 as the kind used for forum rows, and then removed from the
                // forum draft table. Exceptions, such as an obj that is not a Long, are only
                // printed.
                case 1102:
                    try {
                        Long forum_entityDbId = (Long) msg.obj;
                        ColumnService.markPublished(0, forum_entityDbId);
                        DaoManager.getForumPublishDao().queryBuilder()
                                .where(Forum_PublishEntityDao.Properties.Id.eq(forum_entityDbId)).buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        Logger.debug("UploadService", "Publish_Forum_Success===>>delete db data" + forum_entityDbId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 1103 marks a forum draft row as failed without deleting it.
                case 1103:
                    try {
                        Long forum_entityDbId = (Long) msg.obj;
                        ColumnService.markFailed(0, forum_entityDbId);
                        Log.e("UploadService", "" + forum_entityDbId + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 1104 marks a pai draft row as failed, using kind 1 as for pai rows elsewhere.
                case 1104:
                    try {
                        Long pai_entityDbId = (Long) msg.obj;
                        ColumnService.markFailed(1, pai_entityDbId);
                        Log.e("UploadService", "" + pai_entityDbId + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 2104 shows a tip text supplied by the server after a successful forum publish.
                case 2104:
                    String publishTip = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), publishTip, Toast.LENGTH_LONG).show();
                    break;
                // 1101 means a pai post went out. The row is marked published, then its image path
                // rows, its video row and the row itself are deleted. The child rows are found
                // through the pai row's id and video id, which is why they are deleted before the
                // row. publishPai sends this message after a delay of a few seconds.
                case 1101:
                    try {
                        Long pai_entityDbId = (Long) msg.obj;
                        Logger.debug("Publish_Pai_Success", "UploadService===>>publish pai success===>delete db data" + pai_entityDbId);
                        ColumnService.markPublished(1, pai_entityDbId);
                        List<Pai_PublishEntity> entityList = DaoManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(pai_entityDbId)).list();
                        if (entityList != null && !entityList.isEmpty()) {
                            for (int i = 0; i < entityList.size(); i++) {
                                DaoManager.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiId.eq(entityList.get(i).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                                DaoManager.getPublishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(entityList.get(i).getVideo())).buildDelete().executeDeleteWithoutDetachingEntities();
                                DaoManager.getPaiPublishDao().delete(entityList.get(i));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });
    /**
     * Images of forum drafts being published, keyed by the millisecond timestamp taken when each
     * job started. uploadForumImage walks each list by index.
     */
    private HashMap<Long, List<ForumImagePathEntity>> forumImagePathMap = new HashMap<>();
    /**
     * Attachment results collected for each job, under the same key as forumImagePathMap. When a
     * job's list here is as long as its image list, the post is submitted.
     */
    private Map<Long, List<ForumPublishEntity>> forumPublishResultMap = new HashMap<>();
    /**
     * Drives the one-at-a-time upload of a forum draft's images. The message obj is the job's
     * ForumPublishUploadFileEntity.
     */
    Handler forumImageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            ForumPublishUploadFileEntity entity = (ForumPublishUploadFileEntity) msg.obj;
            switch (msg.what) {
                // 2101 means the previous image finished. Its compressed copy is deleted, then the
                // image at the index that ForumPublishImageCallback already advanced is uploaded.
                case 2101:
                    if (entity != null) {
                        String tmp = entity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(tmp)) {
                            deleteLocalFile(tmp);
                        }
                        uploadForumImage(entity);
                    }
                    break;
                // 2102 ends a failed job. The compressed copy is deleted and both maps drop the
                // job's key, so nothing more is uploaded for it.
                case 2102:
                    if (entity != null) {
                        String tmp = entity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(tmp)) {
                            deleteLocalFile(tmp);
                        }
                        Long mapKey = entity.getForumImagePathMapKey();
                        if (mapKey != null && forumImagePathMap.containsKey(mapKey)) {
                            forumImagePathMap.remove(mapKey);
                            forumPublishResultMap.remove(mapKey);
                        }
                    }
                    break;
            }
            return false;
        }
    });
    private Map<Long, List<String>> replyImagePathMap = new HashMap<>();
    /**
     * Uses the same stepping scheme as forumImageHandler, but for reply images.
     */
    public Handler replyImageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ForumReplyUploadFileEntity entity = (ForumReplyUploadFileEntity) msg.obj;
            switch (msg.what) {
                case 2101:
                    if (entity != null) {
                        String tmp = entity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(tmp)) {
                            deleteLocalFile(tmp);
                        }
                        uploadReplyImage(entity);
                    }
                    break;
                // 2102 (failed upload) and 2103 both delete the compressed copy and drop the job's
                // path list.
                case 2102:
                case 2103:
                    if (entity != null) {
                        String tmp = entity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(tmp)) {
                            deleteLocalFile(tmp);
                        }
                        Long mapKey = entity.getForumReplyPathMapKey();
                        if (mapKey != null && replyImagePathMap.containsKey(mapKey)) {
                            replyImagePathMap.remove(mapKey);
                        }
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Pai images keyed by their index in the draft. Remote images are put in directly and uploaded
     * ones are added by PaiImageUploadHandler. Reading the map back from 0 to size minus 1
     * restores the draft's order.
     */
    HashMap<Integer, Pai_Publish_ImagesEntity> paiImagesMap = new HashMap<>();

    /**
     * The name passed to IntentService is used for its worker thread.
     */
    public UpLoadService() {
        super("UpLoadIntentService");
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "onCreate");
        try {
            // Builds the Qiniu configuration from UploadUtils' base builder, with a connect
            // timeout of 30 and a response timeout of 120.
            uploadConfig = UploadUtils.uploadConfig().connectTimeout(30)           // 链接超时
                    .responseTimeout(120)           // 服务器响应超时
                    .build();
            uploadManager = new UploadManager(uploadConfig);
            // Uses the signed-in token first, then the temporary token, then an empty string, so
            // uploadParams never holds a null token.
            token = UserSession.getInstance().getToken();
            if (StringUtils.isEmpty(token)) {
                token = UserSession.getInstance().getTempToken();
                if(StringUtils.isEmpty(token)){
                    token = "";
                }
            }
            // Slot 2, the forum id, is left for the jobs that know it.
            uploadParams[0] = new ImageLoader.UploadParam("token", token);
            uploadParams[1] = new ImageLoader.UploadParam("action", "attupload");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception above is only printed, so the service still starts.
        super.onCreate();
    }

    /**
     * Only logs. IntentService's own onStartCommand queues the intent for onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reads all extras into fields first, then dispatches on "type". The callbacks started by each
     * job read several of these fields later, so a following intent can change them before earlier
     * uploads finish.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug(TAG, "onHandleIntent");
        int type;
        // -1 by default. Only the value 8 selects the app's initial avatar path in case 4.
        int init_avatar = -1;
        try {
            // A missing type, or an exception while reading it, gives -1, which matches no case,
            // so the intent is ignored.
            type = intent.getIntExtra("type", -1);
            init_avatar = intent.getIntExtra("INIT_AVATAR", -1);
            // The audio path comes from preferences, not from the intent.
            audioRecordPath = SpUtils.getInstance().getString("audio_record_path", "");
            extraString = intent.getStringExtra("");
            intent.getBooleanExtra("", false);
        } catch (Exception e) {
            e.printStackTrace();
            type = -1;
        }
        try {
            // Second block of reads. If any of them throws, the ids are reset and type becomes 0,
            // which also matches no case.
            entityDbId = intent.getLongExtra("upload_entity_id", -1);
            sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
            optionId = intent.getIntExtra("option_id", 0);
            classifyImagePath = intent.getStringExtra("classify_image");
            fromType = intent.getStringExtra("from_type");

            editPublishFailed = intent.getBooleanExtra("editPublishFailedForum", false);
            uploadAfterCompress = intent.getBooleanExtra("upload_after_comp", false);
            latitude = intent.getDoubleExtra("latitude", 0.0);
            longitude = intent.getDoubleExtra("longitude", 0.0);
            postId = intent.getLongExtra("postid", -1L);
            commitResult = (CommitResultEntity) intent.getSerializableExtra("field_value");
            attachEntities = (ArrayList<CommonAttachEntity>) intent.getSerializableExtra("company_params");
        } catch (Exception e) {
            e.printStackTrace();
            entityDbId = -1;
            sendingIndex = 0;
            type = 0;
        }

        // Each case starts one job. Exceptions inside most cases are printed, and some cases also
        // post a failure event.
        switch (type) {
            // Publishes a forum draft stored in the database. If reading the index again throws,
            // it falls back to 1.
            case 2:
                try {
                    sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendingIndex = 1;
                }
                publishForumFromDb(entityDbId, sendingIndex);
                break;
            // Posts a reply. The reply content arrives as a serialized ForumReplyEntity under
            // "reply_content".
            case 1:
                ForumReplyEntity replyEntity = (ForumReplyEntity) intent.getExtras().getSerializable("reply_content");
                publishReply(replyEntity);
                break;
            // Uploads the user's avatar from a prepared file. An empty path posts the failure
            // event instead of uploading.
            case 4:
                try {
                    if (init_avatar == 8) {
                        localAvatarPath = MyApplication.getInit_avatar_path();
                    } else {
                        localAvatarPath = AppConstants.LOCAL_AVATAR_PATH;
                    }
                    Logger.debug("UploadService", "localAvatarFilePath===>" + localAvatarPath);
                    if (StringUtils.isEmpty(localAvatarPath)) {
                        MyApplication.getBus().post(new AvatarUploadFailedEvent("上传头像失败"));
                    } else {
                        uploadAvatar(localAvatarPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.getBus().post(new AvatarUploadFailedEvent("上传头像失败"));
                }
                break;
            // Uploads the avatar path kept by the application. Nothing happens when it is empty.
            case 7:
                try {
                    String avatar_path = "" + MyApplication.getSync_avatar_path();
                    if(!StringUtils.isEmpty(avatar_path)){
                        uploadAvatar(avatar_path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Publishes a pai draft. A video path goes through the video flow, with transcoding
            // first when uploadAfterCompress is set. Otherwise the draft's images are uploaded or,
            // when it has none, the draft is published at once.
            case 3: {
                String path;
                try {
                    sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
                    path = intent.getStringExtra("upload_video_path");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendingIndex = 0;
                    path = "";
                }
                try {
                    Pai_PublishEntity entity = DaoManager.getPaiPublishDao().queryBuilder()
                            .where(Pai_PublishEntityDao.Properties.Id.eq(entityDbId)).unique();
                    if (!TextUtils.isEmpty(path)) {
                        Logger.info("uploadItemDBId:" + entityDbId);
                        if (!uploadAfterCompress) {
                            publishPaiVideo(entity, entityDbId, path, sendingIndex);
                        } else {
                            compressAndPublishVideo(entity, entityDbId, path, sendingIndex);
                        }
                    } else {
                        // A null image list and an empty one both count as having no images.
                        boolean hasImages = (entity.getImagePath() != null) && (entity.getImagePath().size() != 0);
                        if (hasImages) {
                            uploadPaiImages(entity, entityDbId, sendingIndex);
                        } else {
                            // State 3 is written before the text-only publish. The 15 passed on is
                            // the delay in seconds before message 1101 deletes the published draft
                            // rows.
                            entity.setState(3);
                            publishPai(entity, "", entityDbId, sendingIndex, new JSONArray(), 15);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Uploads the images and videos currently selected in the application. A failure
            // before the uploads start posts RecordEvent type 19, the same failure signal that
            // PhotoUploadHandler uses.
            case 5:
                try {
                    uploadSelectedImages();
                } catch (Exception e) {
                    RecordEvent event = new RecordEvent();
                    event.setType(19);
                    MyApplication.getBus().post(event);
                }
                break;
            // Uploads the recorded audio file whose path came from preferences.
            case 6:
                try {
                    uploadAudio(audioRecordPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Uploads the images and videos of a forum post built in the editor, then publishes
            // the post.
            case 9:
                try {
                    uploadForumImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Uploads a single classify cover image.
            case 10:
                try {
                    uploadClassifyCover();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Uploads forum images with one event per file and does not publish anything.
            case 11:
                try {
                    uploadForumImageList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Uploads classify form images and then posts the completed form. An early exception
            // posts "image_upload_fail".
            case 18:
                try {
                    uploadClassifyImages();
                } catch (Exception e) {
                    e.printStackTrace();
                    UploadEvent event = new UploadEvent();
                    event.setEventName("image_upload_fail");
                    MyApplication.getBus().post(event);
                }
                break;
            // Uploads the attachments passed in "company_params".
            case 19:
                try {
                    uploadAttachments();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Updates or creates a group. A cover that is already an http(s) URL skips the upload
            // and goes straight to the update request; otherwise the local cover is uploaded
            // first. A missing name, cover or desc ends the job with only a log line.
            case 15:
                try {
                    int fid = intent.getIntExtra("fid", 0);
                    String name = intent.getStringExtra("name");
                    String cover = intent.getStringExtra("cover");
                    String desc = intent.getStringExtra("desc");

                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cover) || TextUtils.isEmpty(desc)) {
                        Logger.debug("UploadService", "上传群头像失败，name=" + name + ",cover=" + cover + ",desc=" + desc);
                        return;
                    }

                    if (cover.startsWith("http://") || cover.startsWith("https://")) {
                        postGroupResult(fid, name, cover, desc);
                    } else {
                        uploadGroupAvatar(fid, name, cover, desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same as case 15, but results are posted as GroupDescEvent, and the upload path
            // updates the group rather than creating one.
            case 16:
                try {
                    int fid = intent.getIntExtra("fid", 0);
                    String name = intent.getStringExtra("name");
                    String cover = intent.getStringExtra("cover");
                    String desc = intent.getStringExtra("desc");

                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cover) || TextUtils.isEmpty(desc)) {
                        Logger.debug("UploadService", "上传群头像失败，name=" + name + ",cover=" + cover + ",desc=" + desc);
                        return;
                    }

                    if (cover.startsWith("http://") || cover.startsWith("https://")) {
                        postGroupResultWithDesc(fid, name, cover, desc);
                    } else {
                        uploadGroupAvatarWithDesc(fid, name, cover, desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Hands the whole intent to UploadUtils.
            case 17:
                UploadUtils.dispatchUploadIntent(this, intent,null);
                break;
        }
    }

    /**
     * Uploads every attachment to Qiniu under a freshly built key. AttachImageUploadHandler counts
     * the finished uploads and posts the whole list once all are done. Nothing happens for a null
     * or empty list.
     */
    private void uploadAttachments() {
        if(attachEntities==null || attachEntities.size()==0){
            return;
        }

        uploadTokenRequest.requestToken(UploadUtils.normalMode, UploadUtils.imageUploadType, new ResponseCallback<UploadTokenEntity>(){
            @Override
            public void onSuccess(UploadTokenEntity response) {
                handleToken(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                UploadEvent event = new UploadEvent();
                event.setEventName("qiniu_image_fail");
                MyApplication.getBus().post(event);
            }

            // Runs on a successful token response. It resets the key list and the attachment
            // counter, then starts one upload per attachment. A non-zero ret starts nothing and
            // posts nothing.
            public void handleToken(UploadTokenEntity response) {
                super.onSuccess(response);
                forumQiNiuKeys.clear();
                uploadedAttachs = new ArrayList<>();//每次上传重新计数
                if (response != null) {
                    try {
                        if (response.getRet() == 0) {
                            String upload_token = "" + response.getData().getUpload_token();
                            // Each remote key is the formatter's output for now, the user id and
                            // the current milliseconds joined by underscores. It ends in ".gif"
                            // for GIFs and in the file's own extension otherwise, e.g.
                            // "…_42_<millis>.png" for user 42. The millisecond part keeps two keys
                            // apart only when their uploads start in different milliseconds.
                            for (int j = 0; j < attachEntities.size(); j++) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("");
                                String path = attachEntities.get(j).getUrl();
                                String remoteKey = dateFormat.format(new Date());
                                if (path.endsWith(".gif")) {
                                    remoteKey = remoteKey
                                            + "_"
                                            + UserSession.getInstance().getUid()
                                            + "_"
                                            + System.currentTimeMillis()
                                            + ".gif";
                                } else {
                                    remoteKey = remoteKey
                                            + "_"
                                            + UserSession.getInstance().getUid()
                                            + "_"
                                            + System.currentTimeMillis()
                                            + ImageFileUtil.extensionOf(path);
                                }

                                String compressed = null;
                                try{
                                    // Each image is recompressed into COMPRESS_DIR at the side
                                    // compress rate. The compressed copy, not the original, is
                                    // what gets sent and later deleted.
                                    compressed = ImageFileUtil.compressTo(path, AppConstants.COMPRESS_DIR,ImageFileUtil.rateParam(AppSettingManager.getInstance().getSideCompressRate()), 0);

                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                File localFile = null;
                                try{
                                    localFile = new File(compressed);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                // Every handler receives the total, so whichever upload finishes
                                // last sees the full count.
                                AttachImageUploadHandler completionHandler = new AttachImageUploadHandler(remoteKey , compressed , attachEntities.size());
                                uploadManager.put(localFile, remoteKey, upload_token, completionHandler, null);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Collects the classify form's image fields. If none of their photos are local files, it
     * builds the field JSON right away; otherwise it uploads the local photos and leaves building
     * the JSON to ClassifyImageUploadHandler.
     */
    private void uploadClassifyImages() {
        fieldsInfoList = ColumnService.getFieldsInfo(commitResult.getCid().longValue());
        final List<ClassifyPhotoEntity> imageTotalList = new ArrayList<>();
        for (int i = 0; i < fieldsInfoList.size(); i++) {
            FieldsInfoEntity entity = fieldsInfoList.get(i);
            String type = entity.getType();
            if ("image".equals(type)) {
                List<ClassifyPhotoEntity> list = entity.getImages();
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        ClassifyPhotoEntity photo = list.get(j);
                        if (!photo.getUrl().startsWith("http://") && !photo.getUrl().startsWith("https://")) {
                            imageTotalList.add(photo);
                        }
                    }
                }
            }
        }
        //如果没有新增添加的图片，则直接提交分类信息，不需要重新上传图片
        if (imageTotalList.size() == 0) {
            // With nothing to upload, each field keeps its stored value. An image field with no
            // value gets the JSON of an empty list, "[]", so an image field is never sent empty
            // here.
            List<FieldsEntity> fieldsValueList = new ArrayList<>();
            for (int i = 0; i < fieldsInfoList.size(); i++) {
                FieldsEntity fieldsEntity = new FieldsEntity();
                fieldsEntity.setField_id(fieldsInfoList.get(i).getField_id());
                if ("image".equals(fieldsInfoList.get(i).getType())) {
                    if (!StringUtils.isEmpty(fieldsInfoList.get(i).getValue())) {
                        fieldsEntity.setValue(fieldsInfoList.get(i).getValue());
                    } else {
                        fieldsEntity.setValue(JSON.toJSONString(new ArrayList()));
                    }

                } else {
                    fieldsEntity.setValue(fieldsInfoList.get(i).getValue());//关键数据json
                }
                fieldsValueList.add(fieldsEntity);
            }
            // Hidden fields stored for the same cid are appended after the visible ones.
            List<ClassifyHiddenDataEntity> hiddenList = ColumnService.getHiddenData(commitResult.getCid().longValue());
            if (hiddenList != null && hiddenList.size() > 0) {
                for (int i = 0; i < hiddenList.size(); i++) {
                    FieldsEntity fieldsEntity = new FieldsEntity();
                    fieldsEntity.setField_id(hiddenList.get(i).getField_id());
                    fieldsEntity.setValue(hiddenList.get(i).getValue());
                    fieldsValueList.add(fieldsEntity);

                }
            }
            // The JSON is stored on commitResult, and that object is posted as
            // "classify_qiniu_key", the same event name the upload path uses for its result.
            String fieldJson = JSON.toJSONString(fieldsValueList);
            commitResult.setFieldJson(fieldJson);
            UploadEvent event = new UploadEvent();
            event.setEventName("classify_qiniu_key");
            event.setData(commitResult);
            MyApplication.getBus().post(event);
            return;
        }
        uploadTokenRequest.requestToken(UploadUtils.normalMode, UploadUtils.imageUploadType, new ResponseCallback<UploadTokenEntity>(){
            @Override
            public void onSuccess(UploadTokenEntity response) {
                handleToken(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                UploadEvent event = new UploadEvent();
                event.setEventName("image_upload_fail");
                MyApplication.getBus().post(event);
            }

            // An exception during the upload loop posts "image_upload_fail" through the catch
            // below. A non-zero ret posts nothing.
            public void handleToken(UploadTokenEntity response) {
                super.onSuccess(response);
                if (response != null) {
                    try {
                        if (response.getRet() == 0) {
                            // Cleared here so a retried job counts from zero.
                            classifyPhotos.clear();
                            String upload_token = "" + response.getData().getUpload_token();
                            for (int i = 0; i < fieldsInfoList.size(); i++) {
                                FieldsInfoEntity entity = fieldsInfoList.get(i);
                                String type = entity.getType();
                                if ("image".equals(type)) {
                                    List<ClassifyPhotoEntity> list = entity.getImages();
                                    if (list != null && list.size() > 0) {
                                        for (int j = 0; j < list.size(); j++) {
                                            ClassifyPhotoEntity photo = list.get(j);
                                            if (!photo.getUrl().startsWith("http://") && !photo.getUrl().startsWith("https://")) {
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("");
                                                String path = photo.getUrl();
                                                String remoteKey = dateFormat.format(new Date());
                                                if (path.endsWith(".gif")) {
                                                    remoteKey = remoteKey
                                                            + "_"
                                                            + UserSession.getInstance().getUid()
                                                            + "_"
                                                            + System.currentTimeMillis()
                                                            + ".gif";
                                                } else {
                                                    remoteKey = remoteKey
                                                            + "_"
                                                            + UserSession.getInstance().getUid()
                                                            + "_"
                                                            + System.currentTimeMillis()
                                                            + ImageFileUtil.extensionOf(path);
                                                }
                                                String compressed = null;
                                                try{
                                                    compressed = ImageFileUtil.compressTo(path, AppConstants.COMPRESS_DIR, ImageFileUtil.rateParam(AppSettingManager.getInstance().getSideCompressRate()),0);
                                                }catch(Exception e){
                                                    e.printStackTrace();
                                                }
                                                File localFile = null;
                                                try{
                                                    localFile = new File(compressed);
                                                }catch(Exception e){
                                                    e.printStackTrace();
                                                }
                                                // The handler receives the original path and the
                                                // count of local photos from the first pass, which
                                                // is the number of completions it waits for.
                                                ClassifyImageUploadHandler uploadImageCallback = new ClassifyImageUploadHandler(remoteKey, path, entity.getField_id(), imageTotalList.size(), photo);
                                                uploadManager.put(localFile, remoteKey, upload_token, uploadImageCallback, null);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        UploadEvent event = new UploadEvent();
                        event.setEventName("image_upload_fail");
                        MyApplication.getBus().post(event);
                    }
                }
            }
        });



    }


    /**
     * Transcodes the pai video to a size and bitrate chosen by BitmapUtil and saves the result
     * under VIDEO_DIR. On success it continues with publishPaiVideo using the new file. Failure,
     * cancellation or an exception set the draft to state 4 and send message 3 after one second.
     */
    private void compressAndPublishVideo(final Pai_PublishEntity pai, final long dbId, final String videoPath, final int index) {
        try {
            if (uploadListener != null) {
                uploadListener.onVideoCompressStart(pai.getId());
            }
            File fileDir = new File(getApplicationInfo().dataDir);
            new org.ffmpeg.android.FfmpegController(this, fileDir);

            // Makes sure the output directory exists before the transcoder writes to it.
            File destDir = new File(AppConstants.VIDEO_DIR);
            if(!destDir.exists()){
                destDir.mkdirs();
            }
            BitmapUtil.prepareVideo(videoPath);
            // The output name contains "comp", which deleteOriginalVideo later removes to find the
            // file it deletes.
            final String outputPath = AppConstants.VIDEO_DIR + "crop_comp" + System.currentTimeMillis() + "";
            BitmapUtil.getVideoThumbnail(videoPath);
            PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(getApplicationContext(), videoPath, outputPath);
            PLMediaFile plMediaFile = new PLMediaFile(videoPath);
            // Target width and height come back as a Pair of Integers and are unboxed when
            // transcoding starts. The bitrate is derived from the source video's own bitrate.
            Pair pair = BitmapUtil.calcTargetSize(plMediaFile.getVideoWidth(), plMediaFile.getVideoHeight());
            int targetBitrate = BitmapUtil.calcBitrate(plMediaFile.getVideoBitrate());
            Logger.info("targetWidth--->" + pair.first + "targetHeight--->" + pair.second + "targetBitrate" + targetBitrate);
            mShortVideoTranscoder.transcode(((Integer) pair.first).intValue(), ((Integer) pair.second).intValue(), targetBitrate, new PLVideoSaveListener() {
                @Override
                public void onSaveVideoSuccess(String destFile) {
                    DensityUtil.refreshDirectory(AppConstants.VIDEO_DIR);
                    if (uploadListener != null) {
                        uploadListener.onVideoCompressFinish(pai.getId());
                    }
                    pai.getPublishVideoEntity().setUrl(outputPath);
                    pai.setState(2);
                    DaoManager.getPaiPublishDao().update(pai);
                    publishPaiVideo(pai, dbId, outputPath, index);
                    // The transcoded file's size in KB is reported to the listener as the upload
                    // starts.
                    if (uploadListener != null) {
                        uploadListener.onVideoUploadStart(pai.getId(), UrlUtil.getFileSize(outputPath, UrlUtil.SIZE_KB));
                    }
                }

                // The error code is not inspected; every transcoder failure gives the same state 4
                // and message 3.
                @Override
                public void onSaveVideoFailed(int errCode) {
                    pai.setState(4);
                    DaoManager.getPaiPublishDao().update(pai);
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = index;
                    message.obj = "";
                    uiHandler.sendMessageDelayed(message, 1000);
                }

                @Override
                public void onSaveVideoCanceled() {
                    pai.setState(4);
                    DaoManager.getPaiPublishDao().update(pai);
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = index;
                    message.obj = "";
                    uiHandler.sendMessageDelayed(message, 1000);
                }

                // Progress is forwarded as the transcoder reports it, keyed by the draft id.
                @Override
                public void onProgressUpdate(float v) {
                    Logger.info("" + v);
                    if (uploadListener != null) {
                        uploadListener.onVideoCompressProgress(pai.getId(), v);
                    }
                }

            });
        }catch (IOException ioe){
            // An IOException and any other exception are handled the same way.
            pai.setState(4);
            DaoManager.getPaiPublishDao().update(pai);
            Message message = new Message();
            message.what = 3;
            message.arg1 = index;
            message.obj = "";
            uiHandler.sendMessageDelayed(message, 1000);
            ioe.printStackTrace();
        }catch(Exception e){
            pai.setState(4);
            DaoManager.getPaiPublishDao().update(pai);
            Message message = new Message();
            message.what = 3;
            message.arg1 = index;
            message.obj = "";
            uiHandler.sendMessageDelayed(message, 1000);
            e.printStackTrace();
        }
    }

    /**
     * Uploads each path in the application's selected list. Videos are sent as they are and images
     * are compressed first. Every file reports on its own through PhotoUploadHandler rather than
     * as part of a batch.
     */
    private void uploadSelectedImages() {
        uploadTokenRequest.requestToken(UploadUtils.normalMode, UploadUtils.imageUploadType, new ResponseCallback<UploadTokenEntity>(){
            @Override
            public void onSuccess(UploadTokenEntity response) {
                handleToken(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                RecordEvent event = new RecordEvent();
                event.setType(19);
                MyApplication.getBus().post(event);

            }

            public void handleToken(UploadTokenEntity response) {
                super.onSuccess(response);
                try {
                    if (response != null && response.getRet() == 0) {
                        String upload_token = "" + response.getData().getUpload_token();
                        for (int j = 0; j < MyApplication.getmSeletedImg().size(); j++) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("");
                            String path = MyApplication.getmSeletedImg().get(j);
                            String remoteKey = dateFormat.format(new Date());
                            String compressed = null;
                            File localFile = null;
                            if (path.endsWith(".mp4")) {
                                remoteKey = remoteKey
                                        + "_"
                                        + UserSession.getInstance().getUid()
                                        + "_"
                                        + System.currentTimeMillis()
                                        + ".mp4";
                                if(path.startsWith("file://")){
                                    compressed = path.replace("file://","");
                                }else{
                                    compressed = path;
                                }
                                localFile = new File(compressed);
                                if(!localFile.exists()){
                                    Logger.verbose("");
                                }else{
                                    Logger.verbose("");
                                }
                            } else {
                                if (path.endsWith(".gif")) {
                                    remoteKey = remoteKey
                                            + "_"
                                            + UserSession.getInstance().getUid()
                                            + "_"
                                            + System.currentTimeMillis()
                                            + ".gif";
                                } else {
                                    remoteKey = remoteKey
                                            + "_"
                                            + UserSession.getInstance().getUid()
                                            + "_"
                                            + System.currentTimeMillis()
                                            + ImageFileUtil.extensionOf(path);
                                }
                                try{
                                    compressed = ImageFileUtil.compressTo(path, AppConstants.COMPRESS_DIR,ImageFileUtil.rateParam(AppSettingManager.getInstance().getSideCompressRate()),0);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                try{
                                    localFile = new File(compressed);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                            PhotoUploadHandler completionHandler = new PhotoUploadHandler(remoteKey, compressed, path);
                            uploadManager.put(localFile, remoteKey, upload_token, completionHandler, null);
                        }
                    } else {
                        RecordEvent event = new RecordEvent();
                        event.setType(19);
                        MyApplication.getBus().post(event);
                    }

                } catch (Exception e) {
                    RecordEvent event = new RecordEvent();
                    event.setType(19);
                    MyApplication.getBus().post(event);
                }
            }
        });


    }


    /**
     * Uploads classifyImagePath, if set, compressed at the forum compress rate rather than the
     * side rate used elsewhere. ClassifyCoverUploadHandler posts the resulting key.
     */
    private void uploadClassifyCover() {
        uploadTokenRequest.requestToken(UploadUtils.normalMode, UploadUtils.imageUploadType, new ResponseCallback<UploadTokenEntity>(){
            @Override
            public void onSuccess(UploadTokenEntity response) {
                handleToken(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                UploadEvent event = new UploadEvent();
                event.setEventName("qiniu_image_fail");
                MyApplication.getBus().post(event);
            }

            public void handleToken(UploadTokenEntity response) {
                super.onSuccess(response);
                if (response != null && response.getRet() == 0) {
                    String upload_token = "" + response.getData().getUpload_token();
                    if (!StringUtils.isEmpty(classifyImagePath)) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("");
                        String path = classifyImagePath;
                        String remoteKey = dateFormat.format(new Date());
                        if (path.endsWith(".gif")) {
                            remoteKey = remoteKey
                                    + "_"
                                    + UserSession.getInstance().getUid()
                                    + "_"
                                    + System.currentTimeMillis()
                                    + ".gif";
                        } else {
                            remoteKey = remoteKey
                                    + "_"
                                    + UserSession.getInstance().getUid()
                                    + "_"
                                    + System.currentTimeMillis()
                                    + ImageFileUtil.extensionOf(path);
                        }
                        String compressed = null;
                        try {
                            compressed = ImageFileUtil.compressTo(path, AppConstants.COMPRESS_DIR,ImageFileUtil.rateParam(AppSettingManager.getInstance().getForumCompressRate()), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        File localFile = null;
                        try {
                            localFile = new File(compressed);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ClassifyCoverUploadHandler handler = new ClassifyCoverUploadHandler(remoteKey, compressed, path);
                        uploadManager.put(localFile, remoteKey, upload_token, handler, null);
                    }
                }
            }
        });


    }

    /**
     * Uploads every image and video in the app's forum content list, then publishes the post.
     * ForumImageCollector gathers the keys and starts the publish after the last upload; when
     * there are no files, this method publishes directly.
     */
    private void uploadForumImages() {
        uploadTokenRequest.requestToken(UploadUtils.normalMode, UploadUtils.imageUploadType, new ResponseCallback<UploadTokenEntity>(){
            @Override
            public void onSuccess(UploadTokenEntity response) {
                handleToken(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // On token failure, the draft is looked up by postId. If found, the post is reported
            // as failed and marked failed under its cid, which is 0 when the draft has none.
            @Override
            public void onError(Request request, Exception e, int errorType) {
                UploadEvent event = new UploadEvent();
                event.setEventName("qiniu_image_fail");
                MyApplication.getBus().post(event);
                Forum_PublishEntity forum_publishEntity = DaoManager.getForumPublishDao()
                        .queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(postId)).unique();
                if (forum_publishEntity == null) {
                    Logger.debug("forum_publish", "Forum_PublishEntity bean select from db is null");
                } else {
                    Long cid = StringUtils.isEmpty(forum_publishEntity.getCid()) ? 0 : Long.valueOf(forum_publishEntity.getCid());
                    Message msg = new Message();
                    msg.what = 9;
                    uiHandler.sendMessage(msg);
                    ColumnService.markFailed(0, cid);
                    MyApplication.getBus().post(new PublishFailEvent(sendingIndex));
                }
            }

            public void handleToken(UploadTokenEntity response) {
                super.onSuccess(response);
                // Clearing here restarts the key count that ForumImageCollector uses for this job.
                forumQiNiuKeys.clear();
                if (response != null) {
                    try {
                        if (response.getRet() == 0) {
                            String upload_token = "" + response.getData().getUpload_token();
                            // When republishing a failed draft, the content blocks and their image
                            // lists are read from the database and replace the app's in-memory
                            // list, so the loops below work on the stored draft.
                            if (editPublishFailed) {
                                Forum_PublishEntity forum_publishEntity = DaoManager.getForumPublishDao().queryBuilder()
                                        .where(Forum_PublishEntityDao.Properties.Id.eq(postId)).unique();
                                if (forum_publishEntity != null) {
                                    List<AddImgTextEntity> reloadList = ColumnService.getContentList(forum_publishEntity.getId());
                                    if (reloadList != null && reloadList.size() > 0) {
                                        for (int index = 0; index < reloadList.size(); index++) {
                                            AddImgTextEntity entity = reloadList.get(index);
                                            List<ForumQiNiuKeyEntity> forumImages = ColumnService.getImagePathList(entity.getId());
                                            entity.setImagePath(forumImages);
                                        }
                                    }
                                    MyApplication.getForumPTList().clear();
                                    MyApplication.getForumPTList().addAll(reloadList);
                                }
                            }
                            // First pass: counts the files across all blocks, which is the total
                            // each collector waits for, and gathers the mention ids from each
                            // block's @ content.
                            int listSize = MyApplication.getForumPTList().size();
                            List<String> allAtIdList = new ArrayList<>();
                            int imageTotal = 0;
                            for (int i = 0; i < listSize; i++) {
                                List<ForumQiNiuKeyEntity> imgList = MyApplication.getForumPTList().get(i).getImagePath();
                                if (imgList != null && imgList.size() > 0) {
                                    imageTotal += imgList.size();
                                }
                                List<String> tempAtIds = AtUserUtil.parseAtIds(MyApplication.getForumPTList().get(i).getAtContent());
                                allAtIdList.addAll(tempAtIds);
                            }
                            // Mention ids are parsed as integers, e.g. ["12", "34"] becomes [12,
                            // 34]. A non-numeric id throws, and the catch at the end stops the
                            // job.
                            atUserIds = new int[allAtIdList.size()];
                            if (allAtIdList.size() > 0) {
                                for (int j = 0; j < allAtIdList.size(); j++) {
                                    atUserIds[j] = Integer.valueOf(allAtIdList.get(j));
                                }
                            }
                            // Second pass: starts one upload per file. Blocks without files are
                            // skipped.
                            for (int index = 0; index < listSize; index++) {
                                List<ForumQiNiuKeyEntity> imageList = MyApplication.getForumPTList().get(index).getImagePath();
                                if (imageList == null || imageList.size() <= 0) {
                                    continue;
                                }
                                for (int i = 0; i < imageList.size(); i++) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("");
                                    String path = imageList.get(i).getUrl();
                                    String remoteKey = dateFormat.format(new Date());
                                    int width = imageList.get(i).getWidth();
                                    int height = imageList.get(i).getHeight();
                                    String compressed = null;
                                    File localFile = null;
                                    if (path.endsWith(".mp4")) {
                                        if(path.endsWith("comp.mp4")){
                                            videoPaths.add(path);
                                        }
                                        remoteKey = remoteKey
                                                + "_"
                                                + UserSession.getInstance().getUid()
                                                + "_"
                                                + System.currentTimeMillis()
                                                + ".mp4";
                                        if(path.startsWith("file://")){
                                            path = path.replace("file://","");
                                        }
                                        localFile = new File(path);
                                        if(!localFile.exists()){
                                            Logger.verbose("");
                                        }else{
                                            Logger.verbose("");
                                        }
                                    } else {
                                        if (path.endsWith(".gif")) {
                                            remoteKey = remoteKey
                                                    + "_"
                                                    + UserSession.getInstance().getUid()
                                                    + "_"
                                                    + System.currentTimeMillis()
                                                    + ".gif";
                                        } else {
                                            remoteKey = remoteKey
                                                    + "_"
                                                    + UserSession.getInstance().getUid()
                                                    + "_"
                                                    + System.currentTimeMillis()
                                                    + ImageFileUtil.extensionOf(path);
                                        }
                                        try{
                                            compressed = ImageFileUtil.compressTo(path, AppConstants.COMPRESS_DIR,ImageFileUtil.rateParam(AppSettingManager.getInstance().getSideCompressRate()),0);
                                        }catch(Exception e1){
                                            e1.printStackTrace();
                                        }

                                        try{
                                            localFile = new File(compressed);
                                        }catch(Exception e1){
                                            e1.printStackTrace();
                                        }

                                    }

                                    // The block index becomes the key's position and i becomes its
                                    // index within the block. ForumImageCollector uses both to
                                    // rebuild each block's image order.
                                    ForumImageCollector completionHandler = new ForumImageCollector(remoteKey, compressed, path, index, imageTotal, width, height, i);
                                    uploadManager.put(localFile, remoteKey, upload_token, completionHandler, null);
                                }

                            }
                            // With no files, no collector will ever run, so the text-only block
                            // JSON is built and published here.
                            if (imageTotal == 0) {
                                List<AddImgTextEntity> creatList = new ArrayList<>();
                                for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                    AddImgTextEntity addImg_TxtEntity = new AddImgTextEntity();
                                    String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                                    if (!StringUtils.isEmpty(atContent)) {
                                        addImg_TxtEntity.setInputContent(atContent);
                                    } else {
                                        addImg_TxtEntity.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
                                    }
                                    addImg_TxtEntity.setPosition(i);
                                    creatList.add(addImg_TxtEntity);
                                }
                                for (int j = 0; j < forumQiNiuKeys.size(); j++) {
                                    ForumQiNiuKeyEntity imageKey = forumQiNiuKeys.get(j);
                                    for (int k = 0; k < creatList.size(); k++) {
                                        AddImgTextEntity textItem = creatList.get(k);
                                        textItem.setPosition(k);
                                        if (imageKey.getPosition() == k) {
                                            textItem.addImage(imageKey);
                                        }
                                    }
                                }
                                imageTextJson = JSON.toJSONString(creatList);
                                publishForumContent();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Submits the post described by imageTextJson for the draft with id postId. On success it
     * clears the draft's stored images and classify data and reports success; on a rejection it
     * marks the draft rejected. When the draft is missing, it only writes a log line.
     */
    private void publishForumContent() {
        Forum_PublishEntity forum_publishEntity = DaoManager.getForumPublishDao().queryBuilder()
                .where(Forum_PublishEntityDao.Properties.Id.eq(postId)).unique();
        if (forum_publishEntity == null) {
            Logger.debug("forum_publish", "Forum_PublishEntity bean select from db is null");
        } else {
            // cid is 0 when the draft has none. It keys the content and classify records that are
            // cleared below.
            final Long cid = StringUtils.isEmpty(forum_publishEntity.getCid()) ? 0 : Long.valueOf(forum_publishEntity.getCid());
            final String fid = String.valueOf(forum_publishEntity.getFid());
            final String title = forum_publishEntity.getForumTitle();
            classifyListJson = SpUtils.getInstance().getString("classify_list_json", "");

                // Location, device id, system version and network name are sent with the post, and
                // the "400" argument is passed as is.
                forumPublishRequest.publishForum(fid, title, imageTextJson, forum_publishEntity.getTypeid(), forum_publishEntity.getSortid(), classifyListJson, 0, String.valueOf(latitude),
                        String.valueOf(longitude), PlatformUtils.getDeviceId(), PlatformUtils.getSystemVersion(),
                        MyApplication.getNetworkName(), "400", atUserIds, new ResponseCallback<ResultPublishForumEntity>(){
                            @Override
                            public void onSuccess(ResultPublishForumEntity response) {
                                handleResult(response);
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                            }

                            // A request failure shows the failure toast through message 9, marks
                            // the draft failed and posts PublishFailEvent.
                            @Override
                            public void onError(Request request, Exception e, int errorType) {
                                Message msg = new Message();
                                msg.what = 9;
                                uiHandler.sendMessage(msg);
                                ColumnService.markFailed(0, cid);
                                MyApplication.getBus().post(new PublishFailEvent(sendingIndex));
                                DensityUtil.notifyFailure();
                            }

                            public void handleResult(ResultPublishForumEntity response) {
                                super.onSuccess(response);
                                if (response != null) {
                                    if (response.getRet() == 0) {
                                        AddImgTextEntity addImg_TxtEntity;
                                        int i;
                                        // Image records of every content block under this cid are
                                        // deleted before the draft's own images and classify data.
                                        List<AddImgTextEntity> tempList = ColumnService.getContentListByCid(cid);
                                        if (tempList != null && tempList.size() > 0) {
                                            for (i = 0; i < tempList.size(); i++) {
                                                addImg_TxtEntity = tempList.get(i);
                                                ColumnService.deleteImageRecord(addImg_TxtEntity.getId());
                                            }
                                        }
                                        // The images of draft postId are cleared, then the
                                        // classify fields and data under cid are removed, and a
                                        // classify record is saved for this fid and draft id.
                                        ColumnService.clearForumImages(postId);
                                        ColumnService.removeClassifyFields(cid);
                                        ColumnService.clearClassifyData(cid);
                                        ColumnService.saveClassifyRecord(fid, String.valueOf(postId));
                                        SpUtils.getInstance().putString("classify_list_json", "");
                                        MyApplication.getAllImageList().clear();
                                        // Transcoded videos remembered during the upload are
                                        // deleted now that the post is on the server.
                                        for (i = 0; i < videoPaths.size(); i++) {
                                            FileUtil2.deleteFile(videoPaths.get(i).replace("file://", ""));
                                        }

                                        // The success event carries the new thread id from the
                                        // response and the sending index.
                                        PublishSuccessEvent event = new PublishSuccessEvent("" + response.getData().getTid(), sendingIndex);
                                        Logger.debug("onResponse", "发布帖子成功");
                                        event.setFid(fid);
                                        event.setTitle(title);
                                        MyApplication.getBus().post(event);
                                        // Message 1102 deletes the draft row itself on the main
                                        // thread.
                                        Message published = new Message();
                                        published.what = 1102;
                                        published.obj = postId;
                                        uiHandler.sendMessage(published);
                                        //顶部轻提示
                                        if (response.getData() != null && !StringUtils.isEmpty(response.getData().getTips())) {
                                            // A non-empty tip from the server is shown as a toast
                                            // through message 2104.
                                            Message msg = new Message();
                                            msg.what = 2104;
                                            msg.obj = response.getData().getTips();
                                            uiHandler.sendMessage(msg);
                                        }
                                        ActivityTracker.getTopActivity();

                                        // May show the one-time red packet hint over the top
                                        // activity.
                                        showRedPacketHint();
                                    } else { //发布失败
                                        // A non-zero ret marks the draft rejected and, one second
                                        // later, posts PublishFailEvent through message 14.
                                        ColumnService.markRejected(0, cid);
                                        Message msg = new Message();
                                        msg.what = 14;
                                        msg.obj = response.getText();
                                        uiHandler.sendMessageDelayed(msg, 1000);
                                        DensityUtil.notifyFailure();
                                    }
                                }
                            }
                        });

        }
    }

    /**
     * Uploads the files of the forum content list as uploadForumImages does, but each finished
     * file only posts its own "qiniu_image_key" event through ForumPublishImageHandler. Nothing is
     * counted or published.
     */
    private void uploadForumImageList() {
        uploadTokenRequest.requestToken(UploadUtils.normalMode, UploadUtils.imageUploadType, new ResponseCallback<UploadTokenEntity>(){
            @Override
            public void onSuccess(UploadTokenEntity response) {
                handleToken(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                UploadEvent event = new UploadEvent();
                event.setEventName("qiniu_image_fail");
                MyApplication.getBus().post(event);
            }

            public void handleToken(UploadTokenEntity response) {
                super.onSuccess(response);
                if (response != null && response.getRet() == 0) {
                    String upload_token = "" + response.getData().getUpload_token();
                    for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                        List<ForumQiNiuKeyEntity> imageList = MyApplication.getForumPTList().get(i).getImagePath();
                        if (imageList != null && imageList.size() > 0) {
                            for (int j = 0; j < imageList.size(); j++) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("");
                                String path = imageList.get(j).getUrl();
                                int width = imageList.get(j).getWidth();
                                int height = imageList.get(j).getHeight();
                                String remoteKey = dateFormat.format(new Date());
                                String compressed = null;
                                File localFile = null;
                                if (path.endsWith(".mp4")) {
                                    remoteKey = remoteKey
                                            + "_"
                                            + UserSession.getInstance().getUid()
                                            + "_"
                                            + System.currentTimeMillis()
                                            + ".mp4";
                                    if(path.startsWith("file://")){
                                        path = path.replace("file://","");
                                    }
                                    localFile = new File(path);
                                    if(!localFile.exists()){
                                        Logger.verbose("");
                                    }else{
                                        Logger.verbose("");
                                    }
                                } else {
                                    if (path.endsWith(".gif")) {
                                        remoteKey = remoteKey
                                                + "_"
                                                + UserSession.getInstance().getUid()
                                                + "_"
                                                + System.currentTimeMillis()
                                                + ".gif";
                                    } else {
                                        remoteKey = remoteKey
                                                + "_"
                                                + UserSession.getInstance().getUid()
                                                + "_"
                                                + System.currentTimeMillis()
                                                + ImageFileUtil.extensionOf(path);
                                    }
                                    try{
                                        compressed = ImageFileUtil.compressTo(path, AppConstants.COMPRESS_DIR,ImageFileUtil.rateParam(AppSettingManager.getInstance().getSideCompressRate()),0);
                                    }catch(Exception e1){
                                        e1.printStackTrace();
                                    }

                                    try{
                                        localFile = new File(compressed);
                                    }catch(Exception e1){
                                        e1.printStackTrace();
                                    }
                                }
                                // The position is the block index, so receivers can put each key
                                // back in its block. Videos keep the width and height stored on
                                // their image entry.
                                ForumPublishImageHandler completionHandler = new ForumPublishImageHandler(remoteKey, path, i, width, height);
                                uploadManager.put(localFile, remoteKey, upload_token, completionHandler, null);
                            }
                        }
                    }
                }
            }
        });


    }


    /**
     * Uploads the recorded audio file under a key with no extension. On success it posts
     * RecordEvent type 15 with that key and the recorded duration. A failed token or upload posts
     * nothing.
     */
    private void uploadAudio(final String localPath) {
        uploadTokenRequest.requestToken(UploadUtils.normalMode, UploadUtils.audioUploadType, new ResponseCallback<UploadTokenEntity>(){
            @Override
            public void onSuccess(UploadTokenEntity response) {
                handleToken(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleToken(UploadTokenEntity response) {
                super.onSuccess(response);
                if (response != null) {
                    try {
                        if (response.getRet() == 0) {
                            String upload_token = "" + response.getData().getUpload_token();
                            final String remoteKey = new SimpleDateFormat("").format(new Date())
                                    + "_"
                                    + UserSession.getInstance().getUid()
                                    + "_"
                                    + System.currentTimeMillis()
                                    + "";
                            File localFile = null;
                            try{
                                localFile = new File(localPath);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            uploadManager.put(localFile, remoteKey, upload_token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject result) {
                                    if (!info.isOK()) {//上传失败，不回传未上传的 key
                                        return;
                                    }
                                    AudioInfoEntity entity = new AudioInfoEntity();
                                    entity.setUrl(remoteKey);
                                    // The duration is read from "audio_record_time" and is 0 when
                                    // missing.
                                    entity.setAttach_time(SpUtils.getInstance().getInt("audio_record_time", 0));
                                    RecordEvent event = new RecordEvent();
                                    event.setType(15);
                                    event.setData(entity);
                                    MyApplication.getBus().post(event);
                                }
                            }, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }


    /**
     * Gets a token through UploadTokenLoader, then puts each pai image into paiImagesMap at its
     * index. Server images are parsed from their url without uploading; local ones are compressed
     * and uploaded. Whichever of this method or PaiImageUploadHandler fills the map last publishes
     * the post.
     */
    private void uploadPaiImages(final Pai_PublishEntity pai, final long dbId, final int index) {
        UploadTokenLoader.request(new UploadTokenCallback() {
            @Override
            public void onFailure(String message) {
                if (uploadListener != null) {
                    uploadListener.onPublishFailure();
                }
                showDraftDialog();
                String errorText = TextUtils.isEmpty(message) ? getString(R.string.http_request_failed) : "" + message;
                Logger.debug("onError", "publish Service onError");
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = index;
                msg.obj = "" + getString(R.string.pai_name) + "" + errorText;
                uiHandler.sendMessageDelayed(msg, 1000);
                Message dbMsg = new Message();
                dbMsg.what = 1104;
                dbMsg.obj = dbId;
                uiHandler.sendMessageDelayed(dbMsg, 1000);
            }

            @Override
            public void onSuccess(UploadTokenEntity response) {
                String upload_token;
                int size;
                try {
                    upload_token = "" + response.getData().getUpload_token();
                    // A missing token or image list ends the job without any message.
                    size = pai.getImagePath().size();
                    Logger.debug("onResponse", "size==>" + size);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    for (int i = 0; i < size; i++) {
                        String path;
                        try {
                            // A path that cannot be read sends the failure and mark-failed
                            // messages and returns before any later image is started.
                            path = pai.getImagePath().get(i).getPath();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 3;
                            msg.arg1 = index;
                            msg.obj = "";
                            uiHandler.sendMessageDelayed(msg, 1000);
                            Logger.debug("complete", "上传图片失败");
                            Message dbMsg = new Message();
                            dbMsg.what = 1104;
                            dbMsg.obj = dbId;
                            uiHandler.sendMessageDelayed(dbMsg, 1000);
                            return;
                        }
                        // Images already on the server are not uploaded. Their name, height and
                        // width are parsed from the url's path, which is expected to contain
                        // ".../width/W/height/H".
                        if (path.startsWith("http")) {
                            Pai_Publish_ImagesEntity imagesEntity = new Pai_Publish_ImagesEntity();
                            imagesEntity.setUrl(parseImageName(path));
                            imagesEntity.setH(parseHeight(path));
                            imagesEntity.setW(parseWidth(path));
                            paiImagesMap.put(i, imagesEntity);
                            continue;
                        }
                        Logger.debug("localFile_", "localFile_==>" + path);
                        String remoteKey = new SimpleDateFormat("").format(new Date());
                        if (path.endsWith(".gif")) {
                            remoteKey = remoteKey + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis()
                                    + ".gif";
                        } else {
                            remoteKey = remoteKey + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis()
                                    + ImageFileUtil.extensionOf(path);
                        }
                        Logger.debug("filename", "filename==>" + remoteKey);
                        String compressed;
                        try {
                            compressed = ImageFileUtil.compressTo(path, AppConstants.COMPRESS_DIR, ImageFileUtil.rateParam(AppSettingManager.getInstance().getSideCompressRate()), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.debug("aaa", "lalala");
                            compressed = null;
                        }
                        File localFile;
                        try {
                            localFile = new File(compressed);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.debug("aaa", "");
                            localFile = null;
                        }
                        // The handler receives the upload key, the image index, the image count
                        // and the compressed path to delete when it finishes.
                        PaiImageUploadHandler completionHandler = new PaiImageUploadHandler(remoteKey, i, size, dbId, pai, compressed);
                        uploadManager.put(localFile, remoteKey, upload_token, completionHandler, null);
                    }
                    // When any local upload was started, the map is still short here, so
                    // PaiImageUploadHandler publishes later. Only when every image was remote does
                    // this method publish, e.g. with 3 remote images the map size 3 equals the
                    // count 3 and the post goes out at once.
                    if (paiImagesMap.size() != size) {
                        return;
                    }
                    // Reading the map by index from 0 keeps the images in draft order.
                    JSONArray imageJSONArr = new JSONArray();
                    for (int i = 0; i < paiImagesMap.size(); i++) {
                        imageJSONArr.add(paiImagesMap.get(i));
                    }
                    paiImagesMap.clear();
                    publishPai(pai, "", dbId, index, imageJSONArr, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the pai video's cover as a JPEG, then the video itself unless the draft already
     * holds a Qiniu key for it, and finally publishes with the cover as the only image. Failures
     * are reported through messages 3 and 1104.
     */
    private void publishPaiVideo(final Pai_PublishEntity pai, final long dbId, final String videoPath, final int index) {
        if (uploadListener == null) {
            Logger.info("本地圈发布视频 uploadlistener为空");
        } else {
            Logger.info("本地圈发布视频 uploadlistener不为空");
        }
        uploadTokenRequest.requestToken(UploadUtils.normalMode, UploadUtils.imageUploadType, new ResponseCallback<UploadTokenEntity>(){
            @Override
            public void onSuccess(UploadTokenEntity response) {
                handleToken(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                if (uploadListener != null) {
                    uploadListener.onPublishFailure();
                }
                showDraftDialog();
                Logger.debug("onError", "publish Service onError");
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = index;
                msg.obj = "" + getString(R.string.pai_name) + "" + getString(R.string.http_request_failed);
                uiHandler.sendMessageDelayed(msg, 1000);
                Message dbMsg = new Message();
                dbMsg.what = 1104;
                dbMsg.obj = dbId;
                uiHandler.sendMessageDelayed(dbMsg, 1000);
                pai.setState(4);
                DaoManager.getPaiPublishDao().update(pai);
            }

            public void handleToken(UploadTokenEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        final String upload_token = "" + response.getData().getUpload_token();
                        String date = new SimpleDateFormat("").format(new Date());
                        // Both keys share the date prefix and user id. The video key has no
                        // extension and the cover key ends in ".jpg".
                        final String videoKey = date + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis()
                                + "";
                        final String coverKey = date + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis()
                                + ".jpg";
                        Logger.debug("filename", "filename==>" + videoKey);
                        // The stored cover is used when its file exists; otherwise a thumbnail is
                        // taken from the video file.
                        String cover = pai.getPublishVideoEntity().getCover();
                        File localFile;
                        try {
                            localFile = new File(videoPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.debug("aaa", "");
                            localFile = null;
                        }
                        Bitmap bitmap = !StringUtils.isEmpty(cover) && new File(cover).exists()
                                ? FileUtil.decodeBitmap(cover) : BitmapUtil.getVideoThumbnail(localFile.getPath());
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The cover is encoded as a JPEG at quality 100 into memory and uploaded
                        // from the bytes, so no temporary file is written.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        final File videoFile = localFile;
                        uploadManager.put(stream.toByteArray(), coverKey, upload_token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject result) {
                                // Once the cover is stored, its key, together with the video's
                                // width and height, becomes the single image entry of the post.
                                if (info.isOK()) {
                                    final JSONArray imageJSONArr = new JSONArray();
                                    Pai_Publish_ImagesEntity imagesEntity = new Pai_Publish_ImagesEntity();
                                    Logger.info("qiniu cover path:" + coverKey);
                                    imagesEntity.setUrl(coverKey);
                                    imagesEntity.setH(pai.getPublishVideoEntity().getH());
                                    imagesEntity.setW(pai.getPublishVideoEntity().getW());
                                    imageJSONArr.add(imagesEntity);
                                    // A stored key means the video was uploaded before, so only
                                    // the cover is sent this time.
                                    String qiNiukey = pai.getPublishVideoEntity().getQiNiukey();
                                    if (!StringUtils.isEmpty(qiNiukey)) {
                                        pai.getPublishVideoEntity().setUrl(qiNiukey);
                                        publishPai(pai, videoPath, dbId, index, imageJSONArr, 3);
                                        if (uploadListener != null) {
                                            uploadListener.onVideoUploadFinish(pai.getId());
                                        }
                                    } else {
                                        // Uploads the video with a progress handler. On success
                                        // the entity's url becomes the new key before publishing.
                                        uploadManager.put(videoFile, videoKey, upload_token, new UpCompletionHandler() {
                                            @Override
                                            public void complete(String videoResultKey, ResponseInfo videoInfo, JSONObject videoResult) {
                                                if (videoInfo.isOK()) {
                                                    Logger.info("qiniu video path:" + videoKey);
                                                    pai.getPublishVideoEntity().setUrl(videoKey);
                                                    publishPai(pai, videoPath, dbId, index, imageJSONArr, 3);
                                                    if (uploadListener != null) {
                                                        uploadListener.onVideoUploadFinish(pai.getId());
                                                    }
                                                } else {
                                                    if (uploadListener != null) {
                                                        uploadListener.onPublishFailure();
                                                    }
                                                    showDraftDialog();
                                                    Message msg = new Message();
                                                    msg.what = 3;
                                                    msg.arg1 = index;
                                                    msg.obj = "" + getString(R.string.pai_name) + ""
                                                            + getString(R.string.http_request_failed) + "";
                                                    uiHandler.sendMessageDelayed(msg, 1000);
                                                    Message dbMsg = new Message();
                                                    dbMsg.what = 1104;
                                                    dbMsg.obj = dbId;
                                                    uiHandler.sendMessageDelayed(dbMsg, 1000);
                                                }
                                            }
                                        }, new UploadOptions(null, null, false, new UpProgressHandler() {
                                            // Progress is forwarded to the listener as Qiniu
                                            // reports it, keyed by the draft id.
                                            @Override
                                            public void progress(String progressKey, double percent) {
                                                Log.i("", "upload video" + progressKey + ": " + percent);
                                                if (uploadListener != null) {
                                                    uploadListener.onVideoUploadProgress(pai.getId(), percent);
                                                } else {
                                                    Logger.info("uploadListener为空");
                                                }
                                            }
                                        }, null));
                                    }
                                } else {
                                    // A failed cover upload stops the job before the video is sent
                                    // and sets the draft to state 4.
                                    if (uploadListener != null) {
                                        uploadListener.onPublishFailure();
                                    }
                                    showDraftDialog();
                                    pai.setState(4);
                                    DaoManager.getPaiPublishDao().update(pai);
                                    Message msg = new Message();
                                    msg.what = 3;
                                    msg.arg1 = index;
                                    msg.obj = "" + getString(R.string.pai_name) + ""
                                            + getString(R.string.http_request_failed) + "";
                                    uiHandler.sendMessageDelayed(msg, 1000);
                                    Message dbMsg = new Message();
                                    dbMsg.what = 1104;
                                    dbMsg.obj = dbId;
                                    uiHandler.sendMessageDelayed(dbMsg, 1000);
                                }
                            }
                        }, null);
                    } else {
                        // A non-zero ret sets state 4 and shows the server text after the pai
                        // name.
                        pai.setState(4);
                        DaoManager.getPaiPublishDao().update(pai);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = index;
                        msg.obj = "" + getString(R.string.pai_name) + "" + response.getText();
                        uiHandler.sendMessageDelayed(msg, 1000);
                        Message dbMsg = new Message();
                        dbMsg.what = 1104;
                        dbMsg.obj = dbId;
                        uiHandler.sendMessageDelayed(dbMsg, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads an avatar file to Qiniu, and AvatarUploadHandler posts the result. The local file is
     * deleted when the token reply has a non-zero ret or when starting the upload throws.
     */
    private void uploadAvatar(final String localAvatarPath) {
        uploadTokenRequest.requestToken(UploadUtils.normalMode, UploadUtils.imageUploadType, new ResponseCallback<UploadTokenEntity>(){
            @Override
            public void onSuccess(UploadTokenEntity response) {
                handleToken(response);
            }

            public void handleToken(UploadTokenEntity response) {
                super.onSuccess(response);
                Logger.debug(TAG + "", "request qiniu bucket response===>" + response.getText());
                if (response != null) {
                    if (response.getRet() == 0) {
                        String upload_token = "" + response.getData().getUpload_token();
                        Logger.debug("localAvatarPath", "localAvatarPath==>" + localAvatarPath);
                        String remoteKey = new SimpleDateFormat("").format(new Date());
                        if (localAvatarPath.endsWith(".gif")) {
                            remoteKey = remoteKey
                                    + "_"
                                    + UserSession.getInstance().getUid()
                                    + "_"
                                    + System.currentTimeMillis()
                                    + ".gif";
                        } else {
                            remoteKey = remoteKey
                                    + "_"
                                    + UserSession.getInstance().getUid()
                                    + "_"
                                    + System.currentTimeMillis()
                                    + ImageFileUtil.extensionOf(localAvatarPath);
                        }
                        Logger.debug("remoteAvatar", "remoteAvatar==>" + remoteKey);
                        try {
                            File localFile = new File(localAvatarPath);
                            AvatarUploadHandler completionCallback = new AvatarUploadHandler(localAvatarPath, remoteKey);
                            uploadManager.put(localFile, remoteKey, upload_token, completionCallback, null);
                        } catch (Exception e) {
                            deleteLocalFile(localAvatarPath);
                            e.printStackTrace();
                        }
                    } else {
                        deleteLocalFile(localAvatarPath);
                    }
                }
            }
        });

    }


    /**
     * Loads the forum draft row. When it has no images it is submitted at once; otherwise its
     * images are uploaded one at a time through ImageLoader. A missing row is written to the error
     * log and nothing else happens.
     */
    private void publishForumFromDb(long entityDbId, int publish_index) {
        Logger.debug("Service_forum_publish", "publish_index: " + publish_index);
        final Forum_PublishEntity forum_publishEntity = DaoManager.getForumPublishDao().queryBuilder()
                .where(Forum_PublishEntityDao.Properties.Id.eq(entityDbId)).unique();
        if (forum_publishEntity == null) {
            Logger.debug("forum_publish", "Forum_PublishEntity bean select from db is null");
            try {
                FileUtil2.writeErrorLog(DateUtils.getCurrentTime() + "\n" + TAG + "\n" + "forum_publish" + "\n" + "Forum_PublishEntity bean select from db is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The token and upload params are rebuilt for this job, with the draft's forum id in
            // slot 2.
            token = UserSession.getInstance().getToken();
            if (StringUtils.isEmpty(token)) {
                token = UserSession.getInstance().getTempToken();
                if(StringUtils.isEmpty(token)){
                    token = "";
                }
            }
            uploadParams[0] = new ImageLoader.UploadParam("token", token);
            uploadParams[1] = new ImageLoader.UploadParam("action", "attupload");
            uploadParams[2] = new ImageLoader.UploadParam("fid", "" + forum_publishEntity.getFid());

            List<ForumImagePathEntity> forumImagePathEntityList = forum_publishEntity.getImagePathList();
            ForumPublishUploadFileEntity entity = new ForumPublishUploadFileEntity();
            entity.setForumPublishEntity(forum_publishEntity);
            entity.setEntityDBId(entityDbId);
            entity.setPublish_index(publish_index);
            // Without images no map entry is made for this job, so requestPublishForum finds no
            // result list and sends an empty attachment array.
            if (forumImagePathEntityList == null || forumImagePathEntityList.size() == 0) {
                requestPublishForum(entity);
            } else {
                // The current time in milliseconds keys both maps for this job.
                Long mapKey = System.currentTimeMillis();
                forumImagePathMap.put(mapKey, forumImagePathEntityList);
                forumPublishResultMap.put(mapKey, new ArrayList<ForumPublishEntity>());
                entity.setForumImagePathListIndex(0);
                entity.setForumImagePathMapKey(mapKey);
                uploadForumImage(entity);
            }
        }
    }

    /**
     * Uploads the image at the entity's current index. If that image already has an aid from an
     * earlier attempt, it records the aid and moves on without uploading. E.g. with three images
     * where the first two have aids, indexes 0 and 1 are recorded through recursion and then index
     * 2 is uploaded.
     */
    private void uploadForumImage(ForumPublishUploadFileEntity entity) {
        Long mapKey = entity.getForumImagePathMapKey();
        int index = entity.getForumImagePathListIndex();
        ForumImagePathEntity imagePathEntity = forumImagePathMap.get(mapKey).get(index);
        if (StringUtils.isEmpty(imagePathEntity.getAid())) {
            String path = imagePathEntity.getLocalImagePath();
            // The image is compressed at the forum rate. The path is stored on the entity so the
            // next handler message can delete the copy.
            String compress_path = ImageFileUtil.compressTo("" + path, AppConstants.COMPRESS_DIR, ImageFileUtil.rateParam(AppSettingManager.getInstance().getForumCompressRate()),0);

            entity.setLocalCompressionPath(compress_path);
            File file = new File("" + compress_path);
            ForumPublishImageCallback callback = new ForumPublishImageCallback(entity);
            // ForumPublishImageCallback handles the reply and posts 2101 or 2102 to
            // forumImageHandler.
            ImageLoader.getInstance().upload(uploadUrl, fileFieldName, file, uploadParams, callback, null);
        } else {
            Logger.debug("localImagePath", "image path has aid");
            ForumPublishEntity forumPublishEntity = new ForumPublishEntity();
            forumPublishEntity.setAid("" + imagePathEntity.getAid());
            forumPublishResultMap.get(mapKey).add(forumPublishEntity);
            // When every image is accounted for, the post is submitted without another upload.
            if (forumImagePathMap.get(mapKey).size() == forumPublishResultMap.get(mapKey).size()) {
                requestPublishForum(entity);
            } else {
                entity.setForumImagePathListIndex(index + 1);
                uploadForumImage(entity);
            }
        }
    }

    /**
     * Sends the forum draft with the aids collected for its job. On success it marks the draft
     * published and deletes it through message 1102; on failure it sends messages 2 and 1103 and
     * writes the error log.
     */
    private void requestPublishForum(final ForumPublishUploadFileEntity entity) {
        final Forum_PublishEntity forum_publishEntity = entity.getForumPublishEntity();
        final List<ForumPublishEntity> forumPublishEntityList = forumPublishResultMap.get(entity.getForumImagePathMapKey());
        final int publish_index = entity.getPublish_index();
        JSONArray array = new JSONArray();
        // A missing result list (a draft without images) or an empty one sends an empty array.
        if (forumPublishEntityList != null && forumPublishEntityList.size() > 0) {
            array.addAll(forumPublishEntityList);
        }
        forumPublishRequest.publishForumWithImages("" + forum_publishEntity.getFid(), forum_publishEntity.getForumTitle(),
                forum_publishEntity.getForumContent(), forum_publishEntity.getTypeid(), forum_publishEntity.getSortid(),
                SpUtils.getInstance().getString("classify_list_json", ""), array, new ResponseCallback<ResultPublishForumEntity>(){
                    @Override
                    public void onSuccess(ResultPublishForumEntity response) {
                        handleResult(response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        Message message = new Message();
                        message.what = 2103;
                        message.obj = entity;
                        forumImageHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorType) {
                        String errorText = getString(R.string.http_request_failed);
                        Logger.debug("onError", errorText);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = publish_index;
                        msg.obj = "" + errorText;
                        uiHandler.sendMessageDelayed(msg, 1000);
                        Message message = new Message();
                        message.what = 1103;
                        message.obj = forum_publishEntity.getId();
                        uiHandler.sendMessageDelayed(message, 1000);
                        try {
                            FileUtil2.writeErrorLog(DateUtils.getCurrentTime() + "\n" + TAG + "\n" + "requestPublishForumContent-onError" + "\n" + e.toString());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    public void handleResult(ResultPublishForumEntity response) {
                        super.onSuccess(response);
                        if (response != null) {
                            // A ret of 0 shows the success toast through message 1110, depending
                            // on the hasaffair value.
                            if (response.getRet() == 0) {//发布成功
                                int hasaffair = MyApplication.getHasaffair();
                                Message msg = new Message();
                                msg.what = 1110;
                                msg.arg1 = 2;
                                msg.arg2 = hasaffair;
                                uiHandler.sendMessage(msg);

                                // dispatchMessage handles 1102 immediately in this call instead of
                                // queueing it, so the draft row is deleted before the success
                                // event goes out.
                                Message message = new Message();
                                message.what = 1102;
                                message.obj = forum_publishEntity.getId();
                                uiHandler.dispatchMessage(message);
                                // The event carries the new thread id, the sending index and the
                                // attachments that were sent.
                                PublishSuccessEvent event = new PublishSuccessEvent("" + response.getData().getTid(), publish_index);
                                Logger.debug("onResponse", "发布帖子成功");
                                event.setImages(forumPublishEntityList);
                                event.setFid("" + forum_publishEntity.getFid());
                                event.setTitle("" + forum_publishEntity.getForumTitle());
                                MyApplication.getBus().post(event);
                            } else { //发布失败
                                // On rejection, messages 2 and 1103 arrive one second later and
                                // the response is written to the error log.
                                Logger.debug("onResponse", "发布帖子失败，error code: " + response.getText());
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = response.getText();
                                msg.arg1 = publish_index;
                                uiHandler.sendMessageDelayed(msg, 1000);
                                Message message = new Message();
                                message.what = 1103;
                                message.obj = forum_publishEntity.getId();
                                uiHandler.sendMessageDelayed(message, 1000);
                                try {
                                    FileUtil2.writeErrorLog(DateUtils.getCurrentTime() + "\n" + TAG + "\n" + "requestPublishForumContent-onResponse" + "\n" + response.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Decodes a QR code from the image at path. Any exception gives null.
     */
    private String scanImageCode(String path) {
        try {
            return QrCodeDecoder.decode(BitmapFactory.decodeFile(path));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * A reply without images is sent at once. With images, each selected image is uploaded in turn
     * through uploadReplyImage, and ReplyImageCallback sends the reply after the last one.
     */
    private void publishReply(ForumReplyEntity replyEntity) {
        final ForumReplyUploadFileEntity entity = new ForumReplyUploadFileEntity();
        List<ForumReplyEntity.FlashAttEntity> flashList = new ArrayList<>();
        List<ForumReplyEntity.ReplyImageEntity> imageList = new ArrayList<>();
        // The reply starts with empty attachment and image lists that the callbacks fill.
        replyEntity.setFlashatt(flashList);
        replyEntity.setReplyImageList(imageList);
        entity.setForumReplyEntity(replyEntity);
        if (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() <= 0) {
            Logger.debug("replyThread", "not hasImage====>fid===>" + replyEntity.getFid());
            // Without images, flashatt is set to null rather than left as an empty list.
            replyEntity.setFlashatt(null);
            onReplyUploadDone(entity);
        } else {// has image
            token = UserSession.getInstance().getToken();
            if (StringUtils.isEmpty(token)) {
                token = UserSession.getInstance().getTempToken();
                if(StringUtils.isEmpty(token)){
                    token = "";
                }
            }
            uploadParams[0] = new ImageLoader.UploadParam("token", token);
            uploadParams[1] = new ImageLoader.UploadParam("action", "attupload");
            // The reply's forum id goes into slot 2 for the attachment upload.
            uploadParams[2] = new ImageLoader.UploadParam("fid", "" + replyEntity.getFid());
            Logger.debug("replyThread", "hasImage====>fid===>" + replyEntity.getFid() + "\n" + "params[2]===>" + uploadParams[2]);
            Long mapKey = System.currentTimeMillis();
            List<String> imagePathList = new ArrayList<>();
            // The selected paths are copied before the upload begins, because the application's
            // list is cleared right after the first upload starts.
            imagePathList.addAll(MyApplication.getmSeletedImg());
            replyImagePathMap.put(mapKey, imagePathList);
            Logger.debug("ReplyThreadService",
                    "ImageSize===>" + imagePathList.size() + "\n" +
                            "selectImageSize===>" + MyApplication.getmSeletedImg().size()
                            + "\n" + "content===>" + imagePathList.toString()
                            + "\n" + "forumReplyPathMap===>" + replyImagePathMap.toString());
            entity.setForumReplyPathMapKey(mapKey);
            entity.setForumReplyPathListIndex(0);
            uploadReplyImage(entity);
            MyApplication.removemSeletedImg();
        }

    }

    /**
     * Compresses the image at the job's current index at the forum rate and uploads it through
     * ImageLoader with the shared uploadParams.
     */
    private void uploadReplyImage(final ForumReplyUploadFileEntity entity) {
        Long mapKey = entity.getForumReplyPathMapKey();
        int index = entity.getForumReplyPathListIndex();
        String path = replyImagePathMap.get(mapKey).get(index);
        final String compress_path = ImageFileUtil.compressTo("" + path, AppConstants.COMPRESS_DIR, ImageFileUtil.rateParam(AppSettingManager.getInstance().getForumCompressRate()),0);
        entity.setLocalCompressionPath(compress_path);
        final File file = new File(compress_path);
        // The callback is created before the upload, so it scans the compressed file for a QR code
        // while that file still exists.
        ReplyImageCallback callback = new ReplyImageCallback(entity);
        ImageLoader.getInstance().upload(uploadUrl, fileFieldName, file, uploadParams, callback, null);

    }

    /**
     * Sends the finished reply. Success posts ForumReplySuccessEvent with the thread id and
     * content; a rejected or failed request shows a toast through message 1030.
     */
    private void onReplyUploadDone(final ForumReplyUploadFileEntity entity) {
        final ForumReplyEntity reply = entity.getForumReplyEntity();
        new DataLoader<SimpleReplyEntity>().replyThread(reply, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                if (response.getRet() == 0) {
                    MyApplication.getBus().post(new ForumReplySuccessEvent(reply.getTid(), reply.getContent(), 0));
                } else {
                    Message msg = new Message();
                    msg.what = 1030;
                    msg.obj = "" + response.getText();
                    uiHandler.sendMessage(msg);
                }
            }

            // An empty obj makes the handler show its default failure text.
            @Override
            public void onError(Request request, Exception e, int errorType) {
                Message msg = new Message();
                msg.what = 1030;
                msg.obj = "";
                uiHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Sends the pai post. On success it deletes the draft rows at once and again through the
     * delayed message 1101, posts UploadPaiSuccessEvent and informs the listener. On failure it
     * sets state 4, marks the draft failed and shows the draft dialog. When the request returns,
     * the selected image list is cleared whatever the outcome.
     */
    private void publishPai(final Pai_PublishEntity pai, final String video, final long dbId, final int index, JSONArray jsonArray, final int delaySeconds) {
        try{
            // video is the local video path or empty. The @ ids, edit flag and device details are
            // sent too, with "400" passed as is.
            paiPublishRequest.publishPai("" + pai.getContent(), "" + pai.getLongitude(), "" + pai.getLatitude(), "" + pai.getAddress(), jsonArray,
                    pai.getPublishVideoEntity(), pai.getAtUserIdsArray(), pai.isFromEdit(), String.valueOf(latitude),
                    String.valueOf(longitude), PlatformUtils.getDeviceId(), PlatformUtils.getSystemVersion(), MyApplication.getNetworkName(), "400",
                    new ResponseCallback<Pai_PublishSuccessEntity>() {
                        @Override
                        public void onSuccess(Pai_PublishSuccessEntity response) {
                            handleResult(response);
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }

                        @Override
                        public void onError(Request request, Exception e, int errorType) {
                            MyApplication.removemSeletedImg();
                            Message msg = new Message();
                            msg.what = 3;
                            msg.arg1 = index;
                            msg.obj = "" + getString(R.string.pai_name) + "" + getString(R.string.http_request_failed);
                            uiHandler.sendMessageDelayed(msg, 1000);
                            Message dbMsg = new Message();
                            dbMsg.what = 1104;
                            dbMsg.obj = dbId;
                            uiHandler.sendMessageDelayed(dbMsg, 1000);
                            pai.setState(4);
                            DaoManager.getPaiPublishDao().update(pai);
                            if (uploadListener != null) {
                                uploadListener.onPublishFailure();
                            }
                            showDraftDialog();
                        }

                        public void handleResult(Pai_PublishSuccessEntity response) {
                            super.onSuccess(response);
                            MyApplication.removemSeletedImg();
                            if (response.getRet() == 0) {
                                // The published item's module data is requested for the listener.
                                requestVideoModuleData(response.getData().getId());
                                int hasaffair = MyApplication.getHasaffair();
                                Message msg = new Message();
                                msg.what = 1110;
                                msg.arg1 = 3;
                                msg.arg2 = hasaffair;
                                uiHandler.sendMessage(msg);
                                // delaySeconds is turned into milliseconds here, e.g. 3 gives 3000
                                // and the text-only path's 15 gives 15000.
                                Message dbMsg = new Message();
                                dbMsg.what = 1101;
                                dbMsg.obj = dbId;
                                Logger.debug("Publish_Pai_Success", "timeDelaySeconds==>" + delaySeconds);
                                uiHandler.sendMessageDelayed(dbMsg, delaySeconds * 1000);
                                // The draft's position among the user's drafts, newest id first,
                                // goes into the event. E.g. ids [9, 7, 4] with this draft at 7
                                // give 1; it stays 0 when the draft is not found.
                                List<Pai_PublishEntity> paiList = DaoManager.getPaiPublishDao().queryBuilder()
                                        .where(Pai_PublishEntityDao.Properties.Uid.eq(Integer.valueOf(UserSession.getInstance().getUid())))
                                        .orderDesc(Pai_PublishEntityDao.Properties.Id).list();
                                int position = 0;
                                if (paiList != null) {
                                    for (int i = 0; i < paiList.size(); i++) {
                                        if (paiList.get(i).getId().equals(pai.getId())) {
                                            position = i;
                                            break;
                                        }
                                    }
                                }
                                UploadPaiSuccessEvent event = new UploadPaiSuccessEvent(response.getData().getId(),
                                        "" + response.getData().getShare_url(), "" + response.getData().getShare_img(),
                                        response.getData().getDirect());
                                event.setPosition(position);
                                event.setVideoPath(video);
                                event.setCoverPath(video.replace("", "jpg"));
                                // The draft's image path rows, video row and row are deleted right
                                // away. The delayed 1101 later repeats the same deletes on
                                // whatever is left.
                                List<Pai_PublishEntity> entityList = DaoManager.getPaiPublishDao().queryBuilder()
                                        .where(Pai_PublishEntityDao.Properties.Id.eq(pai.getId())).list();
                                if (entityList != null && !entityList.isEmpty()) {
                                    for (int i = 0; i < entityList.size(); i++) {
                                        Logger.info("" + entityList.get(i).toString());
                                        DaoManager.getImagePathDao().queryBuilder()
                                                .where(ImagePathEntityDao.Properties.PaiId.eq(entityList.get(i).getId()))
                                                .buildDelete().executeDeleteWithoutDetachingEntities();
                                        DaoManager.getPublishVideoDao().queryBuilder()
                                                .where(PublishVideoEntityDao.Properties.Id.eq(entityList.get(i).getVideo()))
                                                .buildDelete().executeDeleteWithoutDetachingEntities();
                                        Logger.info("" + entityList.get(i).getVideo());
                                        DaoManager.getPaiPublishDao().delete(entityList.get(i));
                                    }
                                }
                                Logger.info("" + pai.getId());
                                ColumnService.removeVideoDraft(video);
                                MyApplication.getBus().post(event);
                                // For a video post, deleteOriginalVideo removes the file derived
                                // from the path.
                                if (!StringUtils.isEmpty(video)) {
                                    deleteOriginalVideo(video);
                                }
                                showRedPacketHint();
                                if (uploadListener != null) {
                                    uploadListener.onPublishSuccess(response.getData());
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 3;
                                msg.arg1 = index;
                                msg.obj = response.getText();
                                uiHandler.sendMessageDelayed(msg, 1000);
                                Message dbMsg = new Message();
                                dbMsg.what = 1104;
                                dbMsg.obj = dbId;
                                uiHandler.sendMessageDelayed(dbMsg, 1000);
                                pai.setState(4);
                                DaoManager.getPaiPublishDao().update(pai);
                                if (uploadListener != null) {
                                    uploadListener.onPublishFailure();
                                }
                                showDraftDialog();
                            }
                        }
                    });
        }catch(Exception e){
            e.printStackTrace();
            // An exception before the request is sent posts message 3 without text, so the handler
            // shows the pai name default, and the draft is set to state 4.
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = index;
            uiHandler.sendMessageDelayed(msg, 1000);
            pai.setState(4);
            DaoManager.getPaiPublishDao().update(pai);
        }
    }

    /**
     * Requests "video-publish" module data for the new item id and passes its data to the listener
     * when ret is 0.
     */
    private void requestVideoModuleData(int id) {
        moduleDataRequest.requestModuleData(1, "" + id, 0, "video-publish", new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                super.onError(request, e, errorType);
            }

            public void handleResult(ModuleDataEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0 && uploadListener != null) {
                    uploadListener.onDataReturn(response.getData());
                }
            }
        });
    }

    /**
     * Deletes the file whose path is this one with every "comp" removed, e.g. ".../crop_comp123"
     * becomes ".../crop_123". Paths without "comp" are left alone.
     */
    private void deleteOriginalVideo(String path) {
        Logger.info("--------video\u3000path:" + path);
        if (path != null && path.contains("comp")) {
            Logger.info("" + new File(path.replace("comp", "")).delete());
        }
    }

    /**
     * Shows the red packet hint dialog at most once while the preference is kept. It appears only
     * when the preference flag is unset, the server switch is 1 and an activity is in front, and
     * the flag is set after the dialog is built.
     */
    private void showRedPacketHint() {
        if (!SpUtils.getInstance().getBoolean("share_red_packet_hint", false)
                && AppSettingManager.getInstance().getRedPacketSwitch() == 1) {
            final Activity activity = ActivityTracker.getTopActivity();
            if (activity != null) {
                final RedPacketHintDialog dialog = new RedPacketHintDialog(activity);
                dialog.showInfo("", "在发布的内容中，设置红包促进内容分享", "", "");
                dialog.getTitleView().getPaint().setFakeBoldText(true);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm opens the explanation page on the configured host and closes the
                        // dialog.
                        AdRouter.openDirect(activity, DensityUtil.getString(R.string.host) + "html/package_explain.php", null);
                        dialog.dismiss();
                    }
                });
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                SpUtils.getInstance().putBoolean("share_red_packet_hint", true);
            }
        }
    }

    /**
     * Before the service is destroyed, the current user's pai drafts in state 1 or 2 are moved to
     * state 4, the same state a failed publish writes.
     */
    @Override
    public void onDestroy() {
        Logger.debug(TAG, "upLoadService onDestroy");
        List<Pai_PublishEntity> paiList = DaoManager.getPaiPublishDao().queryBuilder()
                .where(Pai_PublishEntityDao.Properties.Uid.eq(Integer.valueOf(UserSession.getInstance().getUid())))
                .orderDesc(Pai_PublishEntityDao.Properties.Id).list();
        if (paiList != null) {
            for (Pai_PublishEntity entity : paiList) {
                if (entity.getState() != 1 && entity.getState() != 2) {
                    continue;
                }
                entity.setState(4);
                DaoManager.getPaiPublishDao().update(entity);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug(TAG, "upLoadService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Deletes the file at path when it exists, except GIF files, which are kept. Empty paths and
     * errors are ignored.
     */
    private void deleteLocalFile(String path) {
        try {
            if (!StringUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    if (FileUtil.checkFileType(file.getPath()) == FileUtil.TYPE_GIF) {
                        return;
                    }
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the LocalBinder. A bound client calls getService() on it and then setUploadListener.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(TAG, "onBind");
        return binder;
    }

    public void setUploadListener(UploadListener listener) {
        Logger.info("成功设置了上传的监听");
        uploadListener = listener;
    }

    /**
     * Offers the draft box after a failed publish. The dialog is built through runOnUiThread
     * because this method is called from network and upload callbacks. Its OK button opens
     * MyDraftActivity.
     */
    private void showDraftDialog() {
        final Activity activity = ActivityTracker.getTopActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final CustomDialog dialog = new CustomDialog(activity);
                    dialog.showTwoButtons("内容发送失败，您可前往草稿箱查看", "", "");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, MyDraftActivity.class);
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    // Extracts the file name (up to the image extension) from a remote image url
    private String parseImageName(String url) {
        if (url == null) {
            return "";
        }
        int end;
        // The name ends right after the first known extension found, checked in the order .jpg,
        // .png, .gif. E.g. "a/b/x.jpg?w=1" gives "x.jpg".
        if (url.contains(".jpg")) {
            end = url.indexOf(".jpg") + 4;
        } else if (url.contains(".png")) {
            end = url.indexOf(".png") + 4;
        } else if (url.contains(".gif")) {
            end = url.indexOf(".gif") + 4;
        } else {
            // With no known extension, end is 0 and the result is an empty string.
            end = 0;
        }
        return url.substring(url.substring(0, end).lastIndexOf("/") + 1, end);
    }

    /**
     * Reads the number between "width/" and "/height", e.g. ".../width/300/height/200" gives 300.
     * A url without these parts throws.
     */
    private static int parseWidth(String url) {
        return Integer.parseInt(url.substring(url.indexOf("width/") + 6, url.indexOf("/height")));
    }

    /**
     * Reads everything from after "height/" to the end, so ".../width/300/height/200" gives 200.
     * Any text after the number makes parseInt throw.
     */
    private static int parseHeight(String url) {
        return Integer.parseInt(url.substring(url.indexOf("height/") + 7, url.length()));
    }

    /**
     * Uploads the local group cover. With fid 0 it then creates a group; otherwise it updates
     * group fid, passing the uploaded key as the cover. A rejected token, a failed upload or an
     * exception while starting posts GroupCreatedEvent with the failure text.
     */
    private void uploadGroupAvatar(final int fid, final String name, final String cover, final String desc) {
        uploadTokenRequest.requestToken(UploadUtils.normalMode, UploadUtils.imageUploadType, new ResponseCallback<UploadTokenEntity>(){
            @Override
            public void onSuccess(UploadTokenEntity response) {
                handleToken(response);
            }

            public void handleToken(UploadTokenEntity response) {
                super.onSuccess(response);
                Logger.debug(TAG + "", "request qiniu bucket response===>" + response.getText());
                if (response != null) {
                    if (response.getRet() == 0) {
                        String upload_token = "" + response.getData().getUpload_token();
                        Logger.debug("localAvatarPath", "localAvatarPath==>" + cover);
                        String remoteKey = new SimpleDateFormat("").format(new Date());
                        if (cover.endsWith(".gif")) {
                            remoteKey = remoteKey + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis()
                                    + ".gif";
                        } else {
                            remoteKey = remoteKey + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis()
                                    + ImageFileUtil.extensionOf(cover);
                        }
                        Logger.debug("remoteAvatar", "remoteAvatar==>" + remoteKey);
                        try {
                            File localFile = new File(cover);
                            uploadManager.put(localFile, remoteKey, upload_token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject result) {
                                    if (info.isOK()) {
                                        if (fid == 0) {
                                            createGroup(name, key, desc);
                                        } else {
                                            postGroupResult(fid, name, key, desc);
                                        }
                                    } else {
                                        MyApplication.getBus().post(new GroupCreatedEvent(false, "上传群头像失败", fid));
                                    }
                                }
                            }, null);
                        } catch (Exception e) {
                            MyApplication.getBus().post(new GroupCreatedEvent(false, "上传群头像失败", fid));
                            deleteLocalFile(cover);
                            e.printStackTrace();
                        }
                    } else {
                        deleteLocalFile(cover);
                        MyApplication.getBus().post(new GroupCreatedEvent(false, "上传群头像失败", fid));
                    }
                }
            }
        });
    }

    /**
     * Like uploadGroupAvatar, but after the upload it only updates group fid and reports through
     * GroupDescEvent.
     */
    private void uploadGroupAvatarWithDesc(final int fid, final String name, final String cover, final String desc) {
        uploadTokenRequest.requestToken(UploadUtils.normalMode, UploadUtils.imageUploadType, new ResponseCallback<UploadTokenEntity>(){
            @Override
            public void onSuccess(UploadTokenEntity response) {
                handleToken(response);
            }

            public void handleToken(UploadTokenEntity response) {
                super.onSuccess(response);
                Logger.debug(TAG + "", "request qiniu bucket response===>" + response.getText());
                if (response != null) {
                    if (response.getRet() == 0) {
                        String upload_token = "" + response.getData().getUpload_token();
                        Logger.debug("localAvatarPath", "localAvatarPath==>" + cover);
                        String remoteKey = new SimpleDateFormat("").format(new Date());
                        if (cover.endsWith(".gif")) {
                            remoteKey = remoteKey + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis()
                                    + ".gif";
                        } else {
                            remoteKey = remoteKey + "_" + UserSession.getInstance().getUid() + "_" + System.currentTimeMillis()
                                    + ImageFileUtil.extensionOf(cover);
                        }
                        Logger.debug("remoteAvatar", "remoteAvatar==>" + remoteKey);
                        try {
                            File localFile = new File(cover);
                            uploadManager.put(localFile, remoteKey, upload_token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject result) {
                                    if (info.isOK()) {
                                        postGroupResultWithDesc(fid, name, key, desc);
                                    } else {
                                        MyApplication.getBus().post(new GroupDescEvent(false, "上传群头像失败", fid));
                                    }
                                }
                            }, null);
                        } catch (Exception e) {
                            MyApplication.getBus().post(new GroupDescEvent(false, "上传群头像失败", fid));
                            deleteLocalFile(cover);
                            e.printStackTrace();
                        }
                    } else {
                        deleteLocalFile(cover);
                        MyApplication.getBus().post(new GroupDescEvent(false, "上传群头像失败", fid));
                    }
                }
            }
        });
    }

    /**
     * Creates a group with the given cover key. Results go out as GroupCreatedEvent with fid 0.
     */
    private void createGroup(String name, String cover, String desc) {
        if (groupRequest == null) {
            groupRequest = new ApiRequest<>();
        }
        groupRequest.createGroup(name, cover, desc, new ResponseCallback<BaseResultEntity>(){
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                super.onError(request, e, errorType);
                MyApplication.getBus().post(new GroupCreatedEvent(false, "", 0));
            }

            public void handleResult(BaseResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    MyApplication.getBus().post(new GroupCreatedEvent(true, "", 0));
                } else {
                    MyApplication.getBus().post(new GroupCreatedEvent(false, response.getText(), 0));
                }
            }
        });
    }

    /**
     * Updates group fid and reports through GroupCreatedEvent, carrying the server text on
     * rejection.
     */
    private void postGroupResult(final int fid, String name, String cover, String desc) {
        if (groupRequest == null) {
            groupRequest = new ApiRequest<>();
        }
        groupRequest.updateGroup(fid, name, cover, desc, new ResponseCallback<BaseResultEntity>(){
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                super.onError(request, e, errorType);
                MyApplication.getBus().post(new GroupCreatedEvent(false, "", fid));
            }

            public void handleResult(BaseResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    MyApplication.getBus().post(new GroupCreatedEvent(true, "", fid));
                } else {
                    MyApplication.getBus().post(new GroupCreatedEvent(false, response.getText(), fid));
                }
            }
        });
    }

    /**
     * Sends the same update request as postGroupResult but reports through GroupDescEvent instead.
     */
    private void postGroupResultWithDesc(final int fid, String name, String cover, String desc) {
        if (groupRequest == null) {
            groupRequest = new ApiRequest<>();
        }
        groupRequest.updateGroup(fid, name, cover, desc, new ResponseCallback<BaseResultEntity>(){
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                super.onError(request, e, errorType);
                MyApplication.getBus().post(new GroupDescEvent(false, "", fid));
            }

            public void handleResult(BaseResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    MyApplication.getBus().post(new GroupDescEvent(true, "", fid));
                } else {
                    MyApplication.getBus().post(new GroupDescEvent(false, response.getText(), fid));
                }
            }
        });
    }

    /**
     * Lets a bound client reach this service instance directly.
     */
    public class LocalBinder extends Binder{
        public UpLoadService getService(){
            return UpLoadService.this;
        }


    }

    /**
     * Callbacks for a bound client. Most of them take the pai draft's database id, so one listener
     * can follow several drafts. Progress values are passed on as the transcoder and Qiniu report
     * them.
     */
    public interface UploadListener{
        void onDataReturn(ModuleDataEntity.DataEntity entity);
        void onVideoCompressStart(long paiDbId);
        void onVideoCompressProgress(long paiDbId,double progress);
        void onVideoCompressFinish(long paiDbId);
        void onVideoUploadStart(long paiDbId,double fileSizeKb);
        void onVideoUploadProgress(long paiDbId,double progress);
        void onVideoUploadFinish(long paiDbId);
        void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity entity);
        void onPublishFailure();
    }

    /**
     * Posts an AvatarUploadEvent with the key and the width and height from the upload response,
     * or a failed event. It then deletes the local file only when its name ends in "_crop.jpg" or
     * "_download.jpg".
     */
    private class AvatarUploadHandler implements UpCompletionHandler {
        private String localFilePath;
        private String remoteKey;

        public AvatarUploadHandler(String localFilePath, String remoteKey) {
            this.localFilePath = localFilePath;
            this.remoteKey = remoteKey;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                try {
                    AvatarUploadEvent event = new AvatarUploadEvent();
                    // A response without width or height throws and is reported as a failure.
                    event.setWidth(response.getInt("width"));
                    event.setHeight(response.getInt("height"));
                    event.setFromType(fromType);
                    event.setKey(key);
                    event.setSuccess(true);
                    MyApplication.getBus().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                    AvatarUploadEvent event = new AvatarUploadEvent();
                    event.setSuccess(false);
                    event.setFromType(fromType);
                    MyApplication.getBus().post(event);
                }
            } else {
                AvatarUploadEvent event = new AvatarUploadEvent();
                event.setSuccess(false);
                event.setFromType(fromType);
                MyApplication.getBus().post(event);
            }
            if(!StringUtils.isEmpty(localFilePath)&&(localFilePath.endsWith("_crop.jpg")||localFilePath.endsWith("_download.jpg"))){
                deleteLocalFile(localFilePath);
            }
        }
    }

    /**
     * Per-file completion for uploadForumImageList. It builds a key entity with the block position
     * and posts it as "qiniu_image_key"; failures post "comment_image_fail".
     */
    class ForumPublishImageHandler implements UpCompletionHandler {
        private String localKey;
        private int position;
        private int width;
        private int height;
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    Logger.verbose(localKey + "");
                    try {

                        ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
                        entity.setPosition(position);
                        entity.setUrl(key);
                        // Images take their size from the upload response and type 0. Videos keep
                        // the size stored on their draft entry and get type 1.
                        if(!localKey.endsWith(".mp4")){
                            entity.setHeight(response.getInt("height"));
                            entity.setWidth(response.getInt("width"));
                            entity.setType(0);
                        }else{
                            entity.setHeight(height);
                            entity.setWidth(width);
                            entity.setType(1);
                        }

                        UploadEvent event = new UploadEvent();
                        event.setEventName("qiniu_image_key");
                        event.setData(entity);
                        MyApplication.getBus().post(event);
                        // After each successful file, the whole TEMP_IMAGE_DIR is deleted.
                        FileUtil2.deleteFile(new File(AppConstants.TEMP_IMAGE_DIR));
                    }catch(Exception e){
                        e.printStackTrace();
                        UploadEvent event = new UploadEvent();
                        event.setEventName("comment_image_fail");
                        MyApplication.getBus().post(event);
                    }


                } else {
                    UploadEvent event = new UploadEvent();
                    event.setEventName("comment_image_fail");
                    MyApplication.getBus().post(event);
                }
                deleteLocalFile(localPath);
            }
        }

        private String localPath;

        public ForumPublishImageHandler(String localKey, String path, int i,int width,int height) {
            this.localKey = localKey;
            this.localPath = path;
            this.position = i;
            this.height = height;
            this.width = width;
        }
    }

    /**
     * Per-file completion for uploadForumImages. It collects keys in forumQiNiuKeys and, when
     * their number reaches total, rebuilds the post's text blocks with their images and calls
     * publishForumContent.
     */
    class ForumImageCollector implements UpCompletionHandler{
        private String localKey;
        private int position;
        private int total;
        private String localPath;
        private String url;
        private int urlIndex;
        private int width;
        private int height;

        public ForumImageCollector(String localKey, String compressed,String url,int position,int total,int width,int height,int urlIndex){
            this.localKey = localKey;
            this.localPath = compressed;
            this.url = url;
            this.position = position;
            this.total = total;
            this.width = width;
            this.height = height;
            this.urlIndex = urlIndex;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    Logger.verbose(localKey + "");
                    try {
                        ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
                        entity.setPosition(position);
                        entity.setUrl(key);
                        entity.setUrlIndex(urlIndex);
                        if(!localKey.endsWith(".mp4")){
                            entity.setHeight(response.getInt("height"));
                            entity.setWidth(response.getInt("width"));
                            entity.setType(0);
                        }else{
                            entity.setHeight(height);
                            entity.setWidth(width);
                            entity.setType(1);
                        }
                        forumQiNiuKeys.add(entity);
                        Logger.verbose("key:"+ key +"---Height:"+entity.getHeight()+"---Width:"+entity.getWidth());
                        Log.e("LUYS","imageNum："+total+"： 已上传的图片数量："+forumQiNiuKeys.size());
                        // The check that total is greater than 0 rules out a job with no files.
                        // The size check means only the completion that adds the last key builds
                        // and sends the post, e.g. with total 3 the first two completions only add
                        // keys.
                        if(total>0&& forumQiNiuKeys.size()==total){
                            // Each block uses its @ content when present, otherwise its plain
                            // input, and gets its index as position.
                            List<AddImgTextEntity> creatList = new ArrayList<>();
                            for(int i=0;i< MyApplication.getForumPTList().size();i++){
                                AddImgTextEntity addImg_TxtEntity = new AddImgTextEntity();
                                String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                                if(!StringUtils.isEmpty(atContent)){
                                    addImg_TxtEntity.setInputContent(atContent);
                                }else{
                                    addImg_TxtEntity.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
                                }
                                addImg_TxtEntity.setPosition(i);
                                creatList.add(addImg_TxtEntity);
                            }

                            // Sorting by urlIndex restores each block's original image order
                            // whatever order the uploads finished in; e.g. keys that finished as
                            // urlIndex 1 then 0 end up as 0 then 1.
                            Collections.sort(forumQiNiuKeys, new Comparator() {
                                @Override

                                public int compare(Object o, Object o1) {

                                    return compareByUrlIndex((ForumQiNiuKeyEntity) o, (ForumQiNiuKeyEntity) o1);

                                }

                                public int compareByUrlIndex(ForumQiNiuKeyEntity oent1,ForumQiNiuKeyEntity oent2)

                                {

                                    if(oent1.getUrlIndex() > oent2.getUrlIndex()) {

                                        return 1;

                                    }else {

                                        return -1;

                                    }
                                }
                            });

                            // Each key is added to the block whose index equals its position,
                            // keeping the sorted order within the block.
                            for(int j = 0; j< forumQiNiuKeys.size(); j++){
                                ForumQiNiuKeyEntity imageKey = forumQiNiuKeys.get(j);
                                for(int k = 0; k< creatList.size(); k++){
                                    AddImgTextEntity textItem = creatList.get(k);
                                    textItem.setPosition(k);
                                    if(imageKey.getPosition() == k){
                                        textItem.addImage(imageKey);
                                    }
                                }
                            }
                            // Stored in the field that publishForumContent reads.
                            imageTextJson = JSON.toJSONString(creatList);
                            publishForumContent();
                            Logger.verbose("===imageTextJson===="+ imageTextJson);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        UploadEvent event = new UploadEvent();
                        event.setEventName("qiniu_image_fail");
                        MyApplication.getBus().post(event);
                    }

                }else {
                    UploadEvent event = new UploadEvent();
                    event.setEventName("qiniu_image_fail");
                    MyApplication.getBus().post(event);
                }

                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Per-attachment completion for uploadAttachments. It adds the key with the response's width
     * and height to uploadedAttachs and, once the list size equals total, posts the whole list as
     * "classify_qiniu_key".
     */
    class AttachImageUploadHandler implements UpCompletionHandler {
        private String localKey;
        private String compressedPath;
        private int total;
        public AttachImageUploadHandler(String localKey, String compressedPath,int total){
            this.localKey = localKey;
            this.compressedPath = compressedPath;
            this.total = total;
        }
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    Logger.verbose(localKey + "");
                    try {
                        CommonAttachEntity tempEntity = new CommonAttachEntity();
                        tempEntity.setUrl(key);
                        tempEntity.setHeight(response.getInt("height"));
                        tempEntity.setWidth(response.getInt("width"));
                        uploadedAttachs.add(tempEntity);
                        if(uploadedAttachs.size()==total){
                            UploadEvent event = new UploadEvent();
                            event.setEventName("classify_qiniu_key");
                            event.setData(uploadedAttachs);
                            MyApplication.getBus().post(event);
                        }
                    } catch (Exception e) {
                        UploadEvent event = new UploadEvent();
                        event.setEventName("image_upload_fail");
                        MyApplication.getBus().post(event);
                    }

                } else {
                    UploadEvent event = new UploadEvent();
                    event.setEventName("image_upload_fail");
                    MyApplication.getBus().post(event);
                }
                deleteLocalFile(compressedPath);
            }
        }
    }

    /**
     * Result of one ImageLoader upload of a forum draft image. A success stores the aid on the
     * image's database row and adds it to the job's results, then either submits the post or
     * schedules the next index through forumImageHandler.
     */
    class ForumPublishImageCallback extends ResultCallback<ResultUploadImageEntity> {

        private ForumPublishUploadFileEntity uploadEntity;

        public ForumPublishImageCallback(ForumPublishUploadFileEntity entity) {
            this.uploadEntity = entity;
        }

        @Override
        public void onSuccess(ResultUploadImageEntity response) {
            handleUploadResult(response);
        }

        /**
         * A transport error reports failure through messages 2 and 1103, cleans up the job through
         * 2102 and writes the error log.
         */
        @Override
        public void onError(Request request, Exception e, int errorType) {
            Logger.debug("uploadImageOperation", "Upload Image Error ");
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = sendingIndex;
            uiHandler.sendMessageDelayed(msg, 1000);

            Message dbUpdateMsg = new Message();
            dbUpdateMsg.what = 1103;
            dbUpdateMsg.obj = uploadEntity.getEntityDBId();
            uiHandler.sendMessageDelayed(dbUpdateMsg, 1000);

            Message handlerMsg = new Message();
            handlerMsg.what = 2102;
            handlerMsg.obj = uploadEntity;
            forumImageHandler.sendMessage(handlerMsg);
            FileUtil2.writeErrorLog(DateUtils.getCurrentTime() + "\n" + TAG + "\n" + "ForumPublishUploadFileCallback-onError" + "\n" + e.toString());
        }

        public void handleUploadResult(ResultUploadImageEntity response) {
            if (response != null) {
                if (response.getRet() == 0) {
                    Logger.debug("uploadImageOperation", "Upload Image success... entityId: " + uploadEntity.getEntityDBId() + "" + response.getData().getAid());
                    // Saving the aid on the stored image row lets a later publish of the same
                    // draft skip this image, since uploadForumImage only uploads images without an
                    // aid.
                    List<ForumImagePathEntity> imagePathSaved = DaoManager.getForumImagePathDao()
                            .queryBuilder().where(ForumImagePathEntityDao.Properties.Id.eq(forumImagePathMap.get(uploadEntity.getForumImagePathMapKey())
                                    .get(uploadEntity.getForumImagePathListIndex()).getId())).list();
                    if (imagePathSaved != null) {

                        for (int i = 0; i < imagePathSaved.size(); i++) {
                            ForumImagePathEntity imagePathEntity = imagePathSaved.get(i);
                            imagePathEntity.setAid(response.getData().getAid());
                        }
                        DaoManager.getForumImagePathDao().updateInTx(imagePathSaved);
                    }


                    ForumPublishEntity publishEntity = new ForumPublishEntity();
                    publishEntity.setAid("" + response.getData().getAid());
                    Long mapKey = uploadEntity.getForumImagePathMapKey();
                    forumPublishResultMap.get(mapKey).add(publishEntity);
                    // Comparing the last indices is the same as comparing sizes: with 3 images and
                    // 3 results, 2 equals 2 and the post is sent.
                    int imagePathListMaxIndex = forumImagePathMap.get(mapKey).size() - 1;
                    int publishResultMapListMaxIndex = forumPublishResultMap.get(mapKey).size() - 1;
                    if (imagePathListMaxIndex == publishResultMapListMaxIndex) {
                        requestPublishForum(uploadEntity);
                    } else {
                        // The next index is capped at the last image, e.g. index 1 of 3 images
                        // moves to 2.
                        int imagePathListIndex = uploadEntity.getForumImagePathListIndex();
                        if (imagePathListIndex < imagePathListMaxIndex) {
                            uploadEntity.setForumImagePathListIndex(imagePathListIndex + 1);
                        } else {
                            uploadEntity.setForumImagePathListIndex(imagePathListMaxIndex);
                        }
                        // The next upload is started through forumImageHandler, which first
                        // deletes this image's compressed copy.
                        Message msg = new Message();
                        msg.what = 2101;
                        msg.obj = uploadEntity;
                        forumImageHandler.sendMessage(msg);
                    }
                } else {
                    // A non-zero ret ends the job in the same way as a transport error, with the
                    // server text in the toast.
                    Logger.debug("uploadImageOperation", "Upload Image error :" + response.getText());
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = sendingIndex;
                    msg.obj = response.getText();
                    uiHandler.sendMessageDelayed(msg, 1000);

                    Message dbUpdateMsg = new Message();
                    dbUpdateMsg.what = 1103;
                    dbUpdateMsg.obj = uploadEntity.getEntityDBId();
                    uiHandler.sendMessageDelayed(dbUpdateMsg, 1000);

                    Message handlerMsg = new Message();
                    handlerMsg.what = 2102;
                    handlerMsg.obj = uploadEntity;
                    forumImageHandler.sendMessage(handlerMsg);
                    try {
                        FileUtil2.writeErrorLog(DateUtils.getCurrentTime() + "\n" + TAG + "\n" + "ForumPublishUploadFileCallback-onResponse" + "\n" + response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }


    /**
     * Per-image completion for uploadPaiImages. It stores the uploaded key with the response's
     * width and height at the image's index and, once paiImagesMap holds every image, publishes
     * the post.
     */
    class PaiImageUploadHandler implements UpCompletionHandler{
        private int imageIndex;
        private int imageCount;
        private String localKey;
        private long dbId;
        private Pai_PublishEntity pai;
        private String compressedPath;
        public PaiImageUploadHandler(String url, int i,int imageCount,long paiId,Pai_PublishEntity
                pai,
                                          String compressed){
            this.localKey = url;
            this.imageIndex = i;
            this.imageCount = imageCount;
            this.dbId = paiId;
            this.pai = pai;
            this.compressedPath = compressed;
        }
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        Logger.debug("MyUpCompletionHandler", "response==>" + response.toString());
                        Pai_Publish_ImagesEntity entity = new Pai_Publish_ImagesEntity();
                        entity.setUrl(localKey);
                        entity.setW(response.getInt("width"));
                        entity.setH(response.getInt("height"));
                        paiImagesMap.put(imageIndex, entity);
                        // Only the completion that fills the last slot publishes. It clears the
                        // map so the next draft starts empty.
                        if (paiImagesMap.size() == imageCount) {
                            JSONArray imageJSONArr = new JSONArray();
                            for (int i = 0; i < paiImagesMap.size(); i++) {
                                imageJSONArr.add(paiImagesMap.get(i));
                            }
                            paiImagesMap.clear();
                            // The sending index used here is the field's current value.
                            publishPai(pai, "", dbId, sendingIndex, imageJSONArr, 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = sendingIndex;
                        msg.obj = "";
                        uiHandler.sendMessageDelayed(msg, 1000);
                        Logger.debug("complete", "上传图片失败");

                        Message message = new Message();
                        message.what = 1104;
                        message.obj = dbId;
                        uiHandler.sendMessageDelayed(message, 1000);
                    }
                } else {
                    // A failed upload notifies the listener and shows the draft dialog, while the
                    // other images of the same draft keep uploading.
                    if (null != uploadListener) {
                        uploadListener.onPublishFailure();
                    }
                    showDraftDialog();
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = sendingIndex;
                    msg.obj = "";
                    uiHandler.sendMessageDelayed(msg, 1000);
                    Logger.debug("complete", "上传图片失败");

                    Message message = new Message();
                    message.what = 1104;
                    message.obj = dbId;
                    uiHandler.sendMessageDelayed(message,1000);

                }
                deleteLocalFile(compressedPath);
            }
        }
    }

    /**
     * Result of one ImageLoader upload of a reply image. A success adds the aid and the image's QR
     * text and path to the reply, then either sends the reply or starts the next image through
     * replyImageHandler.
     */
    class ReplyImageCallback extends ResultCallback<ResultUploadImageEntity> {
        private String localPath;
        private String qrCodeText;
        private ForumReplyUploadFileEntity uploadEntity;
        private Long mapKey;
        private int index;

        public ReplyImageCallback(ForumReplyUploadFileEntity entity) {
            this.localPath = "" + entity.getForumReplyEntity().getPid();
            this.uploadEntity = entity;
            this.mapKey = entity.getForumReplyPathMapKey();
            this.index = entity.getForumReplyPathListIndex();
            // The QR scan runs here, before the upload finishes and before the compressed file is
            // deleted.
            this.qrCodeText = scanImageCode(entity.getLocalCompressionPath());
        }

        @Override
        public void onSuccess(ResultUploadImageEntity response) {
            handleReplyUploadResult(response);
        }

        /**
         * A transport error shows the reply failure toast and clears the selected image list.
         */
        @Override
        public void onError(Request request, Exception e, int errorType) {
            Logger.debug("reply_upload_image_error", "" + request.toString());
            Message msg = new Message();
            msg.what = 1030;
            msg.obj = "";
            uiHandler.sendMessage(msg);
            MyApplication.getmSeletedImg().clear();

        }

        public void handleReplyUploadResult(ResultUploadImageEntity response) {
            try {
                if (response.getRet() == 0) {
                    ForumReplyEntity.FlashAttEntity flashAttEntity = new ForumReplyEntity.FlashAttEntity();
                    flashAttEntity.setAid("" + response.getData().getAid());
                    uploadEntity.getForumReplyEntity().getFlashatt().add(flashAttEntity);

                    ForumReplyEntity.ReplyImageEntity imageEntity = new ForumReplyEntity.ReplyImageEntity();
                    imageEntity.setFlashAttEntity(flashAttEntity);
                    imageEntity.setBinary(qrCodeText);
                    Logger.debug("replyThread_uploadImage", "" + response.getData().getAid() + "\n"
                            + "imagePathListIndex===>" + index
                            + "\n" + "mapKey===>" + mapKey
                            + "\n" + "mapSize===>" + replyImagePathMap.get(mapKey).size()
                            + "\n" + "ApplicationImageSize===>" + MyApplication.getmSeletedImg().size());
                    imageEntity.setPath(replyImagePathMap.get(mapKey).get(index));
                    uploadEntity.getForumReplyEntity().getReplyImageList().add(imageEntity);
                    // The number of aids collected is compared with the number of images. E.g.
                    // with 2 images, the first success sees 1 of 2 and continues, and the second
                    // sees 2 of 2 and sends the reply.
                    int filedIdListMaxIndex = uploadEntity.getForumReplyEntity().getFlashatt().size();
                    int imagePathListMaxIndex = replyImagePathMap.get(mapKey).size();

                    if (filedIdListMaxIndex == imagePathListMaxIndex) {
                        onReplyUploadDone(uploadEntity);
                    } else {
                        // The next index is capped at the last image.
                        if (index < (imagePathListMaxIndex - 1)) {
                            uploadEntity.setForumReplyPathListIndex(index + 1);
                        } else {
                            uploadEntity.setForumReplyPathListIndex(imagePathListMaxIndex - 1);
                        }
                        Message msg = new Message();
                        msg.what = 2101;
                        msg.obj = uploadEntity;
                        replyImageHandler.sendMessage(msg);
                    }
                } else {
                    // A non-zero ret shows the server text and ends the job through 2102.
                    Message msg = new Message();
                    msg.what = 1030;
                    msg.obj = "" + response.getText();
                    uiHandler.sendMessage(msg);
                    Logger.debug("reply_upload_image_response_error", "" + response.getText());

                    Message handlerMsg = new Message();
                    handlerMsg.what = 2102;
                    handlerMsg.obj = uploadEntity;
                    replyImageHandler.sendMessage(handlerMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Per-file completion for uploadSelectedImages. It posts RecordEvent type 12 with the key, the
     * source path and, for non-video files, the response's width and height; failures post type
     * 19.
     */
    class PhotoUploadHandler implements UpCompletionHandler {
        private String localKey;
        private String localPath;
        private String sourcePath;

        public PhotoUploadHandler(String url, String path, String sourcePath) {
            this.localKey = url;
            this.localPath = path;
            this.sourcePath = sourcePath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    Logger.verbose(localKey + "");
                    try {
                        PhotoInfoEntity entity = new PhotoInfoEntity();
                        entity.setUrl(localKey);
                        entity.setLoaclUrl(sourcePath);
                        entity.setKey(key);
                        entity.setId(0);
                        if (!localKey.endsWith(".mp4")) {
                            entity.setWidth(response.getInt("width"));
                            entity.setHeight(response.getInt("height"));
                        }
                        RecordEvent event = new RecordEvent();
                        event.setType(12);
                        event.setData(entity);
                        MyApplication.getBus().post(event);

                    } catch (Exception e) {
                        e.printStackTrace();
                        RecordEvent event = new RecordEvent();
                        event.setType(19);
                        MyApplication.getBus().post(event);

                    }
                } else {
                    RecordEvent event = new RecordEvent();
                    event.setType(19);
                    MyApplication.getBus().post(event);
                }
                // mp4 paths point at the user's own video rather than at a compressed copy, so
                // only image copies are deleted.
                if (!localPath.endsWith(".mp4")) {
                    deleteLocalFile(localPath);
                }
            }
        }


    }



    /**
     * Completion for uploadClassifyCover. It posts the key and size as "classify_qiniu_image_key"
     * with optionId as the position, or posts "qiniu_image_fail".
     */
    class ClassifyCoverUploadHandler implements UpCompletionHandler {
        private String localKey;
        private String localPath;
        private String sourcePath;

        public ClassifyCoverUploadHandler(String localKey, String path, String sourcePath) {
            this.localKey = localKey;
            this.localPath = path;
            this.sourcePath = sourcePath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    Logger.verbose(localKey + "");
                    try {
                        ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
                        entity.setPosition(optionId);
                        entity.setUrl(key);
                        entity.setHeight(response.getInt("height"));
                        entity.setWidth(response.getInt("width"));
                        UploadEvent event = new UploadEvent();
                        event.setEventName("classify_qiniu_image_key");
                        event.setData(entity);

                        MyApplication.getBus().post(event);

                    } catch (Exception e) {
                        e.printStackTrace();
                        UploadEvent event = new UploadEvent();
                        event.setEventName("qiniu_image_fail");
                        MyApplication.getBus().post(event);

                    }
                } else {
                    UploadEvent event = new UploadEvent();
                    event.setEventName("qiniu_image_fail");
                    MyApplication.getBus().post(event);
                }
                deleteLocalFile(localPath);
            }
        }


    }

    /**
     * Per-photo completion for uploadClassifyImages. It writes the key and size onto the photo and
     * reports progress; after the last local photo it builds the field JSON for commitResult and
     * posts it as "classify_qiniu_key".
     */
    class ClassifyImageUploadHandler implements UpCompletionHandler {
        private String localKey;
        private String localPath;
        private String fieldId;
        private int total;
        private ClassifyPhotoEntity photoEntity;

        public ClassifyImageUploadHandler(String localKey, String localPath, String fieldId, int total, ClassifyPhotoEntity photoEntity) {
            this.localKey = localKey;
            this.localPath = localPath;
            this.fieldId = fieldId;
            this.total = total;
            this.photoEntity = photoEntity;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    Logger.verbose(localKey + "");
                    try {
                        photoEntity.setKey(key);
                        photoEntity.setHeight(response.getInt("height"));
                        photoEntity.setWidth(response.getInt("width"));
                        classifyPhotos.add(photoEntity);
                        Log.e("LUYS", "imageTotal：" + total + "： 已上传的图片数量：" + classifyPhotos.size());
                        UploadEvent event = new UploadEvent();
                        event.setEventName("upload_image_progress");
                        // Progress is the fraction of local photos done, e.g. 2 of 4 gives 0.5.
                        event.setProgress(classifyPhotos.size()/(double)total);
                        MyApplication.getBus().post(event);
                        if (total > 0 && classifyPhotos.size() == total) {
                            List<FieldsEntity> fieldValue = new ArrayList<>();
                            for (int i = 0; i < fieldsInfoList.size(); i++) {
                                FieldsEntity fieldsEntity = new FieldsEntity();
                                FieldsInfoEntity entity = fieldsInfoList.get(i);
                                fieldsEntity.setField_id(entity.getField_id());//发布参数传递field_id
                                String type = entity.getType();
                                // Each image field is rebuilt from all of its photos, with width,
                                // height and the photo's key as url. Other fields keep their
                                // stored value.
                                if ("image".equals(type)) {
                                    List<ClassifyPhotoEntity> classifyPhotoEntityList = entity.getImages();
                                    List<ClassifyQiNiuKeyEntity> tempList = new ArrayList<>();
                                    for (int k = 0; k < classifyPhotoEntityList.size(); k++) {
                                        ClassifyQiNiuKeyEntity qiNiuKeyEntity = new ClassifyQiNiuKeyEntity();
                                        qiNiuKeyEntity.setHeight(classifyPhotoEntityList.get(k).getHeight());
                                        qiNiuKeyEntity.setWidth(classifyPhotoEntityList.get(k).getWidth());
                                        qiNiuKeyEntity.setUrl(classifyPhotoEntityList.get(k).getKey());
                                        tempList.add(qiNiuKeyEntity);
                                    }
                                    fieldsEntity.setValue(JSON.toJSONString(tempList));//如果上传图片，则需要重新设置图片json
                                } else {
                                    fieldsEntity.setValue(entity.getValue());
                                }
                                fieldValue.add(fieldsEntity);
                            }
                            // Hidden fields for the same cid are appended, as in the path with
                            // nothing to upload.
                            List<ClassifyHiddenDataEntity> hiddenList = ColumnService.getHiddenData(commitResult.getCid().longValue());
                            if (hiddenList != null && hiddenList.size() > 0) {
                                for (int i = 0; i < hiddenList.size(); i++) {
                                    FieldsEntity fieldsEntity = new FieldsEntity();
                                    fieldsEntity.setField_id(hiddenList.get(i).getField_id());
                                    fieldsEntity.setValue(hiddenList.get(i).getValue());
                                    fieldValue.add(fieldsEntity);

                                }
                            }
                            String json = JSON.toJSONString(fieldValue);
                            commitResult.setFieldJson(json);

                            UploadEvent uploadEvent = new UploadEvent();
                            uploadEvent.setEventName("classify_qiniu_key");
                            uploadEvent.setData(commitResult);
                            MyApplication.getBus().post(uploadEvent);
                        }
                    } catch (Exception e) {
                        UploadEvent uploadEvent = new UploadEvent();
                        uploadEvent.setEventName("image_upload_fail");
                        MyApplication.getBus().post(uploadEvent);
                    }
                } else {
                    UploadEvent uploadEvent = new UploadEvent();
                    uploadEvent.setEventName("image_upload_fail");
                    MyApplication.getBus().post(uploadEvent);
                }
                deleteLocalFile(localPath);
            }
        }


    }
}
