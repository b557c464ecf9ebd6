/*
 * Lets a logged-in user pick a topic type for a forum section before posting. On start it reads
 * the section id and name from a view link's query or from extras, then waits for app settings
 * through the settings listener. Once settings arrive, initData fills in defaults, applies a
 * draft's section id and requests section data. The reply either fills the type list shared with
 * the adapter, auto-selects a sole type after a short delay, or skips straight to the publish
 * screen when there is no type list. A chosen type either opens the publish screen with all the
 * carried extras or, when fchange is set, goes out as a ForumSelectEvent on the app bus, and the
 * page then closes.
 */
package com.galteno.forum.activity.Forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.MyDraftEntity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.DataLoader;
import com.galteno.forum.activity.Forum.adapter.ForumTypeAdapter;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.publish.ForumSelectEvent;
import com.galteno.forum.entity.forum.ForumInitEntity;
import com.galteno.forum.entity.forum.SortTypeEntity;
import com.galteno.forum.basesetting.BaseSettingListener;
import com.galteno.forum.service.ColumnService;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块话题选择页
 */
public class SelectTypeActivity extends BaseActivity implements BaseSettingListener {

    /**
     * Filled by ButterKnife.bind in initViewsAndData from the activity_type_select layout, so none
     * of these views may be touched before that call.
     */
    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;

    /**
     * Holds the same list instance as sortTypes, so the rows update by adding to that list and
     * then calling notifyDataSetChanged.
     */
    private ForumTypeAdapter adapter;
    /**
     * Section id and name start empty, are read from the link or extras, and initData fills them
     * from app defaults if still empty; readDraftForumId may then replace fid with a draft's type
     * id.
     */
    private String fid = "";
    private String fname = "";
    private DataLoader<ForumInitEntity> loader;
    private CustomDialog dialog;
    /**
     * Forwarded unchanged to the publish screen as webview_publish_forum.
     */
    private boolean webviewPublish;
    /**
     * Created empty in initData and only appended to after a load that returns ret 0.
     */
    private List<SortTypeEntity> sortTypes;
    /**
     * Static, so it is shared across instances; it runs the 300 ms delayed auto-select after the
     * rows are shown.
     */
    private static Handler handler = new Handler();
    /**
     * When non-empty, a picked type is returned as a ForumSelectEvent instead of opening the
     * publish screen.
     */
    private String fchange;
    private String befFid;
    private int befSort;
    /**
     * tag and functionName are copied from extras and forwarded to the publish screen;
     * functionName is sent with an empty string prepended, so a null becomes the text "null".
     */
    private String tag = "";
    private String functionName = "";
    /**
     * Set by readDraftForumId; editDraft and draftId are forwarded as edit_draft_forum and
     * edit_draft_database_id.
     */
    private boolean editDraft = false;
    private Long draftId;
    private MyDraftEntity draft = new MyDraftEntity();
    /**
     * True only when a view link launched this page as the task root; it decides the back route
     * and is forwarded as isGoToMain.
     */
    private boolean goToMain = false;
    /**
     * Section data from the last successful load; null until then, and attached as PUBLISH_DATA
     * when present.
     */
    private ForumInitEntity.DataEntity forumData;

    @Override
    protected void initPreOnCreate() {
    }

    /**
     * Binds views and sends a logged-out user to the login screen. It then reads the section id
     * and name and registers for app settings; data loading starts only from onBaseSettingSucceed.
     */
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);//此界面不显示发布按钮
        // This check comes before intent parsing, so a logged-out user never registers the
        // settings listener; finish plus return keep this page out of the back stack.
        if (!UserSession.getInstance().isLogin()) {
            Intent toLogin = new Intent(context, LoginActivity.class);
            startActivity(toLogin);
            SelectTypeActivity.this.finish();
            return;
        }
        try {
            if (null != getIntent()) {
                // A view link carries fid and fname as URI query parameters, so a query of
                // fid=12&fname=News gives fid "12" and fname "News".
                if (Intent.ACTION_VIEW.equals(getIntent()
                        .getAction())) {
                    Uri uri = getIntent()
                            .getData();
                    if (null != uri) {
                        fid = uri
                                .getQueryParameter("fid");
                        fname = uri
                                .getQueryParameter("fname");
                    }
                    // Task root means nothing lies beneath this page in its task, so back must
                    // lead to the main page rather than just closing.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                } else if (null != getIntent().getExtras()) {
                    fid = getIntent().getExtras().getString("fid", "");
                    fname = getIntent().getExtras().getString("fname", "");
                    tag = getIntent().getStringExtra("tag");
                    functionName = getIntent().getStringExtra("functionName");
                }
            }

        } catch (Exception e) {
            // A parsing failure is only logged; fid and fname keep whatever was assigned before
            // it.
            e.printStackTrace();
        }
        if (null != loadingView) {
            loadingView.showLoading(false);
            if (!UserSession.getInstance().isLogin()) {
                //未登录
                loadingView.showFailed(1122);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //去登陆页
                        Intent toLogin = new Intent(SelectTypeActivity.this.context, LoginActivity.class);
                        SelectTypeActivity.this.startActivity(toLogin);
                    }
                });
                return;
            }
        }
        //确保获取到版块设置
        AppSettingManager.getInstance().addListener(SelectTypeActivity.this);
    }

    /**
     * Starts the settings wait again when an earlier attempt left the failed view showing and the
     * user is now logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != loadingView
                && loadingView.isFailed()
                && UserSession.getInstance().isLogin()) {
            loadingView.showLoading(false);
            //确保获取到版块设置
            AppSettingManager.getInstance().addListener(SelectTypeActivity.this);
        }
    }

    /**
     * Called by AppSettingManager. On success the listener is removed before initData, so a later
     * settings callback cannot build the list a second time. On failure, a tap reloads settings
     * while this listener stays registered for the result.
     */
    @Override
    public void onBaseSettingSucceed(boolean isSuccess) {
        if (isSuccess) {
            AppSettingManager.getInstance().removeListener(SelectTypeActivity.this);
            initData();
        } else {
            if(null != loadingView) {
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSettingManager.getInstance().loadSettings();
                    }
                });
            }
        }
    }

    /**
     * Fills defaults, reads the launch extras and wires the list. It reads a draft before the
     * load, so the request uses the draft's section id.
     */
    private void initData() {
        if (null != loadingView) {
            loadingView.showLoading(false);
        }
        //防止意外
        try {
            // An empty name or id takes the app default, turned into a string by concatenation, so
            // a default id of 12 gives "12"; if the lookup throws, the value becomes empty
            // instead.
            if (StringUtils.isEmpty(fname)) {
                fname = "" + AppSettingManager.getInstance().getDefaultFname();
            }
        } catch (Exception e) {
            fname = "";
        }
        //防止意外
        try {
            if (StringUtils.isEmpty(fid)) {
                fid = "" + AppSettingManager.getInstance().getDefaultFid();
            }
        } catch (Exception e) {
            fid = "";
        }
        dialog = new CustomDialog(this);
        // A non-empty fchange switches every selection below, tapped or automatic, to the event
        // route.
        fchange = getIntent().getStringExtra("fchange");
        befFid = getIntent().getStringExtra("bef_fid");
        befSort = getIntent().getIntExtra("bef_sort", -1);
        webviewPublish = getIntent().getBooleanExtra("webview_publish_forum", false);
        loader = new DataLoader<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_select_content.setLayoutManager(linearLayoutManager);
        // The adapter receives this same list object, which is why loadForumInitData adds to it
        // instead of replacing it.
        sortTypes = new ArrayList<>();
        adapter = new ForumTypeAdapter(this, sortTypes);
        rv_select_content.setAdapter(adapter);
        // Order matters: the draft's type id must replace fid before loadForumInitData sends it.
        readDraftForumId();
        loadForumInitData();
        adapter.setOnItemClickListener(new ForumTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's position goes out as type_position; rows come from forumData's
                // sort types in order, so it indexes that list.
                if (StringUtils.isEmpty(fchange)) {
                    Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                    intent.putExtra("fid", fid);
                    intent.putExtra("fname", fname);
                    intent.putExtra("type_position", position);
                    if (null != forumData) {
                        intent.putExtra("PUBLISH_DATA", forumData);
                    }
                    intent.putExtra("webview_publish_forum", webviewPublish);
                    intent.putExtra("tag", tag);
                    intent.putExtra("functionName", "" + functionName);
                    intent.putExtra("isGoToMain", goToMain);
                    intent.putExtra("edit_draft_forum", editDraft);
                    intent.putExtra("edit_draft_database_id", draftId);
                    startActivity(intent);
                    finish();
                } else {
                    ForumSelectEvent e = new ForumSelectEvent();
                    e.setFid(fid);
                    e.setFname(fname);
                    e.setSourceType(1);
                    e.setType(forumData.getType());
                    e.setForumData(forumData);
                    e.setTypePosition(position);
                    MyApplication.getBus().post(e);
                    dialog.dismiss();
                    finish();
                }
            }
        });
        //退出页面
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * @Method: readDraftForumId
     * @Description: 编辑草稿时从草稿中读取版块id
     */
    private void readDraftForumId() {
        // draftId defaults to 0 when the extra is missing; the draft's type id then becomes fid
        // and overrides any id from the link, extras or defaults.
        editDraft = getIntent().getBooleanExtra("edit_draft_forum", false);
        if (editDraft) {
            draftId = getIntent().getLongExtra("edit_draft_database_id", 0);
            draft = ColumnService.getDraft(draftId);
            fid = draft.getTypeId();
        }
    }

    /**
     * @Method: loadForumInitData
     * @Description: 获取版块数据
     */
    private void loadForumInitData() {
        // Requests section data for the current fid; every failure path shows the failed view with
        // a tap that calls this method again.
        loader.getForumInitData(fid, new ResponseCallback<ForumInitEntity>() {
            @Override
            public void onSuccess(ForumInitEntity response) {
                super.onSuccess(response);
                try {
                    // ret 0 means success; any other value is shown as the failure code.
                    if (response.getRet() == 0) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        forumData = response.getData();
                        if (null != forumData
                                && null != forumData.getSort()) {
                            final List<SortTypeEntity> types = forumData.getSort().getTypes();
                            if (null != types) {
                                // Appends to the adapter's list; a retry only follows a failure,
                                // so rows are never added twice by this path.
                                sortTypes.addAll(types);
                                adapter.notifyDataSetChanged();
                                //只有一个话题时自动选中
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs 300 ms after the rows are drawn. With exactly one
                                        // type it repeats the tap path for position 0; with two or
                                        // more types, or a non-null empty list, the page waits for
                                        // a tap.
                                        if (types.size() == 1) {
                                            if (StringUtils.isEmpty(fchange)) {
                                                Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                                intent.putExtra("fid", fid);
                                                intent.putExtra("fname", fname);
                                                intent.putExtra("type_position", 0);
                                                if (null != forumData) {
                                                    intent.putExtra("PUBLISH_DATA", forumData);
                                                }
                                                intent.putExtra("webview_publish_forum", webviewPublish);
                                                intent.putExtra("tag", tag);
                                                intent.putExtra("functionName", "" + functionName);
                                                intent.putExtra("isGoToMain", goToMain);
                                                intent.putExtra("edit_draft_forum", editDraft);
                                                intent.putExtra("edit_draft_database_id", draftId);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                ForumSelectEvent e = new ForumSelectEvent();
                                                e.setFid(fid);
                                                e.setFname(fname);
                                                e.setSourceType(1);
                                                e.setType(forumData.getType());
                                                e.setForumData(forumData);
                                                e.setTypePosition(0);
                                                MyApplication.getBus().post(e);
                                                dialog.dismiss();
                                                finish();
                                            }
                                        }
                                    }
                                }, 300);
                            } else {
                                //没有话题时直接跳转到发帖
                                Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                // No type list: the publish intent carries no type_position, and
                                // carries PUBLISH_DATA only when forumData has a type.
                                intent.putExtra("fid", fid);
                                intent.putExtra("fname", fname);
                                intent.putExtra("tag", tag);
                                intent.putExtra("functionName", "" + functionName);
                                intent.putExtra("isGoToMain", goToMain);
                                if (null != forumData
                                        &&null != forumData.getType()) {
                                    intent.putExtra("PUBLISH_DATA", forumData);
                                }
                                intent.putExtra("webview_publish_forum", webviewPublish);
                                intent.putExtra("edit_draft_forum", editDraft);
                                intent.putExtra("edit_draft_database_id", draftId);
                                startActivity(intent);
                                finish();
                            }
                        }else {
                            //没有话题时直接跳转到发帖
                            Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                            // Same direct route as above, taken when the reply has no data or no
                            // sort block.
                            intent.putExtra("fid", fid);
                            intent.putExtra("fname", fname);
                            intent.putExtra("tag", tag);
                            intent.putExtra("functionName", "" + functionName);
                            intent.putExtra("isGoToMain", goToMain);
                            if (null != forumData
                                    &&null != forumData.getType()) {
                                intent.putExtra("PUBLISH_DATA", forumData);
                            }
                            intent.putExtra("webview_publish_forum", webviewPublish);
                            intent.putExtra("edit_draft_forum", editDraft);
                            intent.putExtra("edit_draft_database_id", draftId);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // The non-zero ret itself becomes the failure code, and a tap retries the
                        // request.
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadForumInitData();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions while handling the reply are only logged; no failed view is shown
                    // for them.
                    e.printStackTrace();
                }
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
            public void onError(Request request, Exception e, int statusCode) {
                // Network or HTTP failure: the status code is shown, and a tap retries the same
                // request.
                if (loadingView.isShowing()) {
                    loadingView.dismissLoadingView();
                }
                loadingView.showFailed(statusCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadForumInitData();
                    }
                });
            }
        });
    }

    /**
     * The toolbar's close area calls this too, so both ways out follow the same rule.
     */
    @Override
    public void onBackPressed() {
        //由外部链接启动且为任务根时返回主页
        if (goToMain) {
            finishToMain();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener here covers a page closed before settings arrived, so the manager
        // keeps no callback to a destroyed page.
        AppSettingManager.getInstance().removeListener(SelectTypeActivity.this);
    }
}
