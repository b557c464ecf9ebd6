/*
 * Runs the form for publishing a classified post. The form is built either from a server publish
 * template or from a locally saved draft, checked field by field, checked against a server publish
 * limit, and then handed to an upload service. Results come back as event-bus events: upload
 * progress, the uploaded payload that triggers the final commit request, multi-select choices,
 * country prefixes, addresses and sticky-placement choices. The shared commitResult carries
 * category, group, draft id and sticky settings from setup to the upload service. selectedIndex
 * remembers which form row opened a picker, so the picker's result updates that row.
 */
package com.galteno.forum.classify.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;
import com.wangjing.dbhelper.model.ClassifyPhotoEntity;
import com.wangjing.dbhelper.model.ClassifyPublishTableEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.BaiduMapActivity;
import com.galteno.forum.activity.Forum.MultipleSelectActivity;
import com.galteno.forum.activity.My.wallet.PayActivity;
import com.galteno.forum.activity.login.SelectCountryActivity;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.adapter.ClassifyPublishAdapter;
import com.galteno.forum.classify.adapter.StringListAdapter;
import com.galteno.forum.classify.dialog.ClassifyBottomSheet;
import com.galteno.forum.classify.dialog.DateTimePickerDialog;
import com.galteno.forum.classify.entity.ClassifyBottomDataEntity;
import com.galteno.forum.classify.entity.ClassifyBottomEntity;
import com.galteno.forum.classify.entity.ClassifyPublishBean;
import com.galteno.forum.classify.entity.ClassifyPublishEntity;
import com.galteno.forum.classify.entity.CommitResultEntity;
import com.galteno.forum.classify.entity.OnClassifyItemClickListener;
import com.galteno.forum.classify.entity.PublishCallBackEntity;
import com.galteno.forum.classify.entity.PublishLimitEntity;
import com.galteno.forum.classify.event.Marker2;
import com.galteno.forum.classify.event.PaymentItem;
import com.galteno.forum.classify.event.Sentinel;
import com.galteno.forum.entity.forum.MultiLevelEntity;
import com.galteno.forum.entity.forum.SortTypeEntity;
import com.galteno.forum.entity.home.BaseSettingDataEntity;
import com.galteno.forum.entity.login.CountryDetailEntity;
import com.galteno.forum.location.entity.AddressEntity;
import com.galteno.forum.event.pay.PayResultEvent;
import com.galteno.forum.event.upload.UploadEvent;
import com.galteno.forum.service.ColumnService;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.util.ActivityObserver;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DateUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.CustomItemDialog;
import com.galteno.forum.wedgit.dialog.ConfirmDialog;
import com.galteno.forum.wedgit.dialog.PhoneCheckDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClassifyPublishActivity extends BaseActivity {

    /**
     * ButterKnife binds this view. Its click listener runs confirmExit, so tapping it has the same
     * effect as the back button.
     */
    @BindView(R.id.rl_finish)
    TextView rl_finish;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    /**
     * Owns the form rows and their values. The activity reads the current values back through
     * getInputFields when validating, saving a draft or checking for unsaved content.
     */
    private ClassifyPublishAdapter adapter;

    /**
     * photos is the list from adapter.getPhotos and is used for photo type 1. altPhotos is the
     * image list of the row at selectedIndex and is used for photo type 2. handlePickedPhotos
     * edits whichever list photoType picks and then passes it back to the adapter.
     */
    private List<ClassifyPhotoEntity> photos, altPhotos;
    /**
     * Created in initViews. It holds the category and group ids, the draft cid and the sticky
     * choices, and startUploadService sends it to the upload service as "field_value".
     */
    private CommitResultEntity commitResult;

    /**
     * A value of 0 means unset. A deep-link query parameter wins, the intent extra is read only
     * while the id is still 0, and the draft table overwrites it when a draft is reopened.
     */
    private int categoryId = 0;
    private int groupId = 0;
    private ClassifyPublishBean.ParamsBean params;
    private ClassifyPublishBean.PublishNoticeBean publishNotice;
    private List<ClassifyHiddenDataEntity> hiddenData;
    private LinearLayoutManager layoutManager;
    /**
     * Stays -1 until a row opens a picker. Each row-targeted callback (photos, select, country,
     * address, sticky) sets it first, so the result that arrives later updates that same row.
     */
    private int selectedIndex = -1;

    private Dialog singleSelectDialog, uploadProgressDialog;

    private DateTimePickerDialog datePicker;
    private String categoryName;
    /**
     * Phone number taken from the template or the draft. When national numbers are enabled,
     * loadPublishInfo may have added a prefix to it.
     */
    private String mobile;
    /**
     * The value of the "mobile" field recorded by validateFields. checkPublishLimit compares it
     * with mobile to decide whether to show a phone check dialog.
     */
    private String initialMobile;
    /**
     * Sticky-placement options, cached after the first successful loadBottomData so later sticky
     * taps skip the network.
     */
    private ClassifyBottomEntity bottomData;
    private ClassifyBottomSheet topSettingDialog;
    private ApiRequest2<ClassifyPublishEntity> publishRequest;
    private ApiRequest2<PublishCallBackEntity> commitRequest;
    private ApiRequest2<ClassifyBottomDataEntity> bottomRequest;
    private ProgressDialog loadingDialog;
    private ApiRequest2<PublishLimitEntity> limitRequest;
    private ConfirmDialog commitErrorDialog;
    private ConfirmDialog2 publishFailDialog;
    /**
     * needCheck and newRefresh are copied from a successful commit response. They are read again
     * in onEvent(PayResultEvent) to pick the tab and refresh flag after payment.
     */
    private int needCheck;
    private int newRefresh;
    private TextView progressText;

    /**
     * True when the "forum_draft" extra is set, meaning the form was rebuilt from local storage
     * instead of the server template.
     */
    private boolean isDraft;
    /**
     * Defaults to 1 when the extra is missing and is sent unchanged with the publish limit
     * request.
     */
    private int fromEdit;
    /**
     * Maximum photo count for the current picker, 9 when the row gives none. handlePickedPhotos
     * appends the "add" placeholder only while the list is below this count.
     */
    private int photoNum;
    private int photoType;
    /**
     * DecimalFormat pattern with two fixed decimals, for example 5 is formatted as "5.00" and
     * 3.456 as "3.46".
     */
    public static final String NUM_FORMAT = "0.00";
    public static final String MUST = "1";
    /**
     * -1 means a new post; any other value means an existing post is being edited. In that case
     * draft records are deleted before the commit and the exit prompt warns that edits are lost.
     */
    private int infoId = -1;
    /**
     * The commit payload delivered by the upload service through an UploadEvent. It is separate
     * from commitResult, which is only the input to the service.
     */
    private CommitResultEntity uploadResult;


    @Override
    protected void initPreOnCreate() {
    }

    /**
     * The order matters: views are bound, ids are read from the deep link and then from extras,
     * and only then does initViews copy the ids into a new commitResult. The form is then filled
     * from the draft or from the server.
     */
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_publish);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // Query parameters are parsed before extras. A non-numeric value throws and the exception
        // is caught. For example "category_id=12&group_id=abc" leaves categoryId 12 and groupId 0,
        // so the GROUP_ID extra fallback below still runs.
        try {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String category_id = uri.getQueryParameter("category_id");
                    if (!TextUtils.isEmpty(category_id)) {
                        categoryId = Integer.parseInt(category_id);
                    }
                    String group_id = uri.getQueryParameter("group_id");
                    if (!TextUtils.isEmpty(group_id)) {
                        groupId = Integer.parseInt(group_id);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Key of the locally stored draft, 0 when absent. It is used only when isDraft is true.
        final long databaseId = getIntent().getLongExtra("edit_draft_database_id", 0L);
        isDraft = getIntent().getBooleanExtra("forum_draft", false);
        fromEdit = getIntent().getIntExtra("from_edit", 1);
        if (categoryId == 0) {
            categoryId = getIntent().getIntExtra("CATEGORY_ID", 0);
        }
        if (groupId == 0) {
            groupId = getIntent().getIntExtra("GROUP_ID", 0);
        }
        infoId = getIntent().getIntExtra("INFO_ID", -1);

        // Must run before the draft branch, because it creates commitResult and the adapter that
        // the branch writes into.
        initViews();
        if (isDraft) {
            // Stores the draft key so that a successful commit or a discarded exit can delete
            // these records through deleteDraftRecord.
            commitResult.setCid(databaseId);
            ClassifyPublishTableEntity publishEntity = ColumnService.getPublishTable(databaseId);
            categoryId = publishEntity.getCategoryId();
            groupId = publishEntity.getGroupId();
            categoryName = publishEntity.getTitle();
            publish_forum_title.setText(categoryName);

            // Rebuilds a ParamsBean from the columns the draft table stores (allow_top, mobile,
            // cost, payment mode, title field ids and separator). Any other template value stays
            // at its default.
            params = new ClassifyPublishBean.ParamsBean();
            params.setAllow_top(publishEntity.getAllow_top());
            params.setMobile(publishEntity.getMobile());
            params.setPublish_cost(publishEntity.getPublish_cost());
            params.setPublish_payment(publishEntity.getPublish_payment());

            ClassifyPublishBean.ParamsBean.TitleBean title = new ClassifyPublishBean.ParamsBean.TitleBean();
            title.setSep(publishEntity.getSep());
            title.setField_ids(publishEntity.getField_ids());
            params.setTitle(title);

            publishNotice = new ClassifyPublishBean.PublishNoticeBean();
            publishNotice.setCost(publishEntity.getCost());
            publishNotice.setDays(publishEntity.getDays());
            publishNotice.setNotice(publishEntity.getNotice());
            publishNotice.setTips(publishEntity.getTips());

            mobile = params.getMobile();

            // Price label for the publish row, chosen by payment mode: 1 gives a fixed "0.00元", 2
            // gives the cost plus "元", and 3 gives the cost plus the app's gold name. Here the
            // cost is appended without the DecimalFormat used in loadPublishInfo; any other mode
            // leaves the label null.
            String rightText = null;
            if (params.getPublish_payment() == 1) {
                rightText = "0.00元";
            } else if (params.getPublish_payment() == 2) {
                rightText = params.getPublish_cost() + "元";
            } else if (params.getPublish_payment() == 3) {
                rightText = params.getPublish_cost() + AppSettingManager.getInstance().getGoldName();
            }

            final ClassifyPublishBean classifyPublishBean = new ClassifyPublishBean();
            hiddenData = ColumnService.getHiddenData(databaseId);
            List<FieldsInfoEntity> inputFields = ColumnService.getFieldsInfo(databaseId);
            // For each image field, the photos saved under that field id and draft key are
            // reattached before the bean reaches the adapter. This is the reverse of the image
            // step in saveDraft.
            if (inputFields != null && inputFields.size() > 0) {
                classifyPublishBean.setFields_info(inputFields);
                for (int i = 0; i < inputFields.size(); i++) {
                    FieldsInfoEntity f = inputFields.get(i);
                    if ("image".equals(f.getType())) {
                        f.setImages(ColumnService.getPhotos(f.getField_id(), databaseId));
                    }
                }
                classifyPublishBean.setFields_info(inputFields);
            }
            classifyPublishBean.setParams(params);
            if (hiddenData != null) {
                classifyPublishBean.setExtra(hiddenData);
            }
            classifyPublishBean.setPublish_notice(publishNotice);
            // The adapter builds its rows from the bean. The extra hidden data is included only
            // when the draft stored some.
            adapter.setData(classifyPublishBean, rightText, infoId);
        } else {
            // Not a draft, so the form template is fetched from the server instead.
            loadPublishInfo();
        }
        setListeners();
    }

    /**
     * Registration is guarded so that running this again cannot register the activity on the bus
     * twice. The commitResult built here takes the category and group ids known at this moment.
     */
    private void initViews() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        commitResult = new CommitResultEntity();
        commitResult.setCategoryId(categoryId);
        commitResult.setGroupId(groupId);
        toolbar.setContentInsetsAbsolute(0, 0);

        adapter = new ClassifyPublishAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        ((SimpleItemAnimator) rv_content.getItemAnimator()).setSupportsChangeAnimations(false);

        publishRequest = new ApiRequest2<>();
        commitRequest = new ApiRequest2<>();
        bottomRequest = new ApiRequest2<>();
        limitRequest = new ApiRequest2<>();
        // Photo type 1 works on the list the adapter returns here, taken once during setup.
        photos = adapter.getPhotos();

        // Spinner shown by showTopDialog while the sticky options load; loadBottomData dismisses
        // it on success or error.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        initDatePicker();
        initSelectDialog();
        initUploadDialog();
    }

    /**
     * Shows the loading view and requests the template for the current group, category and info
     * id. On error the failed view's click runs this method again as a retry. On ret 0 with data,
     * it stores params, sets the title, works out the phone number and price label, and fills the
     * adapter; any other ret shows the empty view.
     */
    private void loadPublishInfo() {
        loadingView.showLoading();
        publishRequest.requestPublishInfo(groupId, categoryId, infoId, new ResponseCallback<ClassifyPublishEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                loadingView.showFailed(errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadPublishInfo();
                    }
                });
            }

            @Override
            public void onSuccess(ClassifyPublishEntity response) {
                super.onSuccess(response);
                // A null response returns early and leaves the loading view as it is.
                if (response == null) {
                    return;
                }
                try {
                    if (response.getRet() == 0) {
                        if (response.getData() == null) {
                            loadingView.showEmpty();
                            return;
                        }
                        params = response.getData().getParams();

                        String rightText = null;
                        if (params != null) {
                            categoryName = params.getCategory_name();
                            publish_forum_title.setText(params.getCategory_name());

                            // When national numbers are on, a stored number that already contains
                            // a space is taken as already prefixed. Otherwise the default prefix
                            // and a space are put in front, for example prefix "P" and "123" give
                            // "P 123". Without settings, or with national numbers off, the number
                            // is used as is.
                            BaseSettingDataEntity setting = AppSettingManager.getInstance().loadSettings();
                            if (setting != null) {
                                if (setting.getOpen_national() == 1) {
                                    if (params.getMobile().contains(" ")) {
                                        mobile = params.getMobile();
                                    } else {
                                        mobile = setting.getDefault_national_prefix() + " " + params.getMobile();
                                    }
                                } else {
                                    mobile = params.getMobile();
                                }
                            } else {
                                mobile = params.getMobile();
                            }

                            // Here the cost goes through "0.00", so with payment mode 2 a cost of
                            // 5 shows as "5.00元".
                            DecimalFormat df = new DecimalFormat(NUM_FORMAT);
                            if (params.getPublish_payment() == 1) {
                                rightText = "0.00元";
                            } else if (params.getPublish_payment() == 2) {
                                rightText = df.format(params.getPublish_cost()) + "元";
                            } else if (params.getPublish_payment() == 3) {
                                rightText = df.format(params.getPublish_cost()) + AppSettingManager.getInstance().getGoldName();
                            }
                        }
                        // The loading view is dismissed here only when there is no publish notice.
                        // Otherwise it stays up until a Marker2 event reaches onEvent(Marker2).
                        if (response.getData().getPublish_notice() == null) {
                            loadingView.dismissLoadingView();
                        }
                        adapter.setData(response.getData(), rightText, infoId);
                        // publishNotice and hiddenData are kept because saveDraft writes them into
                        // the draft tables.
                        publishNotice = response.getData().getPublish_notice();
                        hiddenData = response.getData().getExtra();
                    } else {
                        loadingView.showEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setListeners() {
        rl_finish.setOnClickListener((v) -> {
            confirmExit();
        });

        // The photo picker returns through onActivityResult, not through this listener. So the row
        // position, photo type and that row's image list are stored here for handlePickedPhotos to
        // use later.
        adapter.setPhotoActionListener(new ClassifyPublishAdapter.OnPhotoActionListener() {
            @Override
            public void onPhotoAction(int type, String photoNum, int position) {
                selectedIndex = position;
                photoType = type;
                altPhotos = adapter.getImagePhotos(position);
                openPhotoPicker(photoNum);
            }
        });

        // Routes each kind of row interaction to its dialog or screen. Pickers that return through
        // bus events depend on selectedIndex having been set first.
        adapter.setItemClickListener(new OnClassifyItemClickListener() {
            @Override
            public void onSelect(String title, List<String> items, ArrayList<String> choices, String type,
                                 int position, int selectType) {
                showSelectDialog(title, items, choices, position, selectType);
            }

            @Override
            public void onTimeSelect(int position, String defaultTime) {
                showDatePicker(position, defaultTime);
            }

            @Override
            public void onSticky(int position) {
                showTopDialog(position);
            }

            @Override
            public void onPublish() {
                publish();
            }

            // SelectCountryActivity reports back with a CountryDetailEntity event, which onEvent
            // applies to the row at selectedIndex.
            @Override
            public void onCountryCode(int position) {
                selectedIndex = position;
                startActivity(new Intent(ClassifyPublishActivity.this, SelectCountryActivity.class));
            }

            @Override
            public void onSelectAddress(int position) {
                selectedIndex = position;
                Intent intent = new Intent(ClassifyPublishActivity.this, BaiduMapActivity.class);
                // The map screen opens with zero coordinates, an empty address and is_send false.
                // The chosen place comes back as an AddressEntity event.
                intent.putExtra("latitude", 0);
                intent.putExtra("longitude", 0);
                intent.putExtra("address", "");
                intent.putExtra("is_send", false);
                startActivity(intent);
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Starting a drag on the form hides the soft keyboard, so it does not cover the
                // rows being scrolled to.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Checks run in a fixed order: field validation (which toasts the first failing field and
     * records initialMobile), then the muted-user check (getIsForbid equal to 1 shows a toast and
     * stops), and only then the server limit request.
     */
    private void publish() {
        if (validateFields()) {
            if (AppSettingManager.getInstance().getIsForbid() == 1) {
                Toast.makeText(context, "您已被管理员禁言，无法发布信息", Toast.LENGTH_LONG).show();
                return;
            }
            checkPublishLimit();
        }
    }

    /**
     * The first tap shows the spinner and loads the options, and loadBottomData opens the sheet
     * itself. Later taps reuse the cached bottomData and pass cancelTopped as true whenever
     * commitResult's position is not -1.
     */
    private void showTopDialog(int position) {
        selectedIndex = position;
        if (bottomData == null) {
            loadingDialog.show();
            loadBottomData();
        } else {
            if (topSettingDialog == null) {
                topSettingDialog = new ClassifyBottomSheet();
            }
            boolean cancelTopped = commitResult.getPosition() != -1;
            topSettingDialog.showDisplayAt(getSupportFragmentManager(), bottomData, 1,
                    -1, cancelTopped);
        }
    }

    /**
     * A non-empty dateStr is read as seconds since the epoch and multiplied by 1000 for the
     * DateUtils calls. An empty value uses the current time, where Calendar.MONTH is zero-based,
     * so March is 2 and becomes 3 after adding one.
     */
    private void showDatePicker(final int position, String dateStr) {
        int year, month, day, hour, minute;
        if (StringUtils.isEmpty(dateStr)) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else {
            year = DateUtils.getYear(Long.valueOf(dateStr) * 1000);
            month = DateUtils.getMonth(Long.valueOf(dateStr) * 1000);
            day = DateUtils.getDay(Long.valueOf(dateStr) * 1000);
            hour = DateUtils.getHour(Long.valueOf(dateStr) * 1000);
            minute = DateUtils.getMinute(Long.valueOf(dateStr) * 1000);
        }
        datePicker.setDateTime(year, month, day, hour, minute);
        // Both listeners are set again on every call, so the confirm button writes the chosen time
        // string to the position of this call and not to a row picked earlier.
        datePicker.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.dismiss();
            }
        });
        datePicker.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.dismiss();
                adapter.setDateValue(datePicker.getTimeString(), position);
            }
        });
    }

    /**
     * Select type 8 opens MultipleSelectActivity with the options and the current choices; its
     * result returns as a "mu_commite" UploadEvent. Any other type uses the bottom single-select
     * dialog, where tapping an option sends a one-element choice list to the row.
     */
    private void showSelectDialog(String title, final List<String> options, ArrayList<String> selected,
                                  final int position, final int type) {
        selectedIndex = position;
        if (type == 8) {
            SortTypeEntity.DataBean dataBean = new SortTypeEntity.DataBean();
            List<MultiLevelEntity> list = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                MultiLevelEntity muItem = new MultiLevelEntity();
                muItem.setContent(options.get(i));
                list.add(muItem);
            }
            dataBean.setSelect(list);
            Intent intent = new Intent(context, MultipleSelectActivity.class);
            intent.putExtra("MU_SELECT", dataBean);
            intent.putStringArrayListExtra("SELECTED", selected);
            startActivity(intent);
        } else {
            singleSelectDialog.show();
            // The views are looked up after show, and a new StringListAdapter is built on each
            // call, so the list always holds this row's options.
            RecyclerView recyclerView = (RecyclerView) singleSelectDialog.findViewById(R.id.rv_content);
            TextView cancel = (TextView) singleSelectDialog.findViewById(R.id.tv_cancel);
            ((TextView) singleSelectDialog.findViewById(R.id.tv_title)).
                    setText(title);

            StringListAdapter classifySingleAdapter = new StringListAdapter(R.layout.item_classify_single, options);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(classifySingleAdapter);
            classifySingleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int itemPosition) {
                    ArrayList<String> choices = new ArrayList<>();
                    choices.add(options.get(itemPosition));
                    adapter.setSelectedChoices(choices, position);
                    singleSelectDialog.dismiss();
                }
            });

            cancel.setOnClickListener((view) -> {
                singleSelectDialog.dismiss();
            });
        }
    }

    /**
     * Returns true when any field holds user content. A tag field counts when its value parses as
     * a non-empty JSON array, so "[]" does not count but "[\"a\"]" does, and malformed JSON is
     * ignored. Other fields count when they have images or a non-empty value. A mobile field never
     * counts.
     */
    private boolean hasUnsavedContent() {
        boolean hasInput = false;
        List<FieldsInfoEntity> fields = adapter.getInputFields();
        if (fields != null && fields.size() > 0) {
            for (int i = 0; i < fields.size(); i++) {
                FieldsInfoEntity field = fields.get(i);
                if ("mobile".equals(field.getType())) {
                    hasInput = false;
                    continue;
                } else if ("tag".equals(field.getType())) {
                    try {
                        List<String> tags = JSON.parseArray(field.getValue(), String.class);
                        if (tags != null && tags.size() > 0) {
                            hasInput = true;
                            break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    if (field.getImages() != null && field.getImages().size() > 0) {
                        hasInput = true;
                        break;
                    }
                    if (!StringUtils.isEmpty(field.getValue())) {
                        hasInput = true;
                        break;
                    }
                }
            }
        }
        // When no field counted and sticky placement is allowed, any top type other than 1 still
        // counts as content. Top type 1 is the value onEvent(PaymentItem) sets when the sticky
        // choice is cancelled.
        if (!hasInput) {
            if (params != null && params.getAllow_top() == 1) {
                if (commitResult.getTopType() != 1) {
                    hasInput = true;
                }
            }
        }
        return hasInput;
    }

    /**
     * Touching outside does not close the upload dialog. progressText is updated by upload
     * progress events and set to 100% only by submitPublish.
     */
    private void initUploadDialog() {
        uploadProgressDialog = new Dialog(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_upload_process, null);
        uploadProgressDialog.setContentView(view);
        uploadProgressDialog.setCanceledOnTouchOutside(false);
        progressText = (TextView) uploadProgressDialog.findViewById(R.id.tv_progress);
    }

    /**
     * The single-select dialog is anchored to the bottom edge, uses the full screen width and
     * wraps its height, with a bottom slide animation.
     */
    private void initSelectDialog() {
        singleSelectDialog = new Dialog(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_select, null);
        singleSelectDialog.setContentView(view);
        Window window = singleSelectDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            window.setLayout(DensityUtil.getScreenWidth(context), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The picker is created once and reused; showDatePicker resets its time and listeners on each
     * use.
     */
    private void initDatePicker() {
        if (datePicker == null) {
            datePicker = new DateTimePickerDialog(this, R.style.DialogTheme);
        }
    }

    /**
     * Limit request outcomes, in order of precedence: open_category_status 2 toasts the server
     * text. overate_status 1 shows a one-button limit dialog with the server tip. Otherwise a
     * changed phone number first requires a phone check dialog, then the draft is saved (new posts
     * only) and the upload starts. A reopened draft already has its cid from initViewsAndData, so
     * it is not saved again.
     */
    private void checkPublishLimit() {
        limitRequest.requestPublishLimit(fromEdit, new ResponseCallback<PublishLimitEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                try {
                    String err = context.getResources().getString(R.string.http_request_failed);
                    Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSuccess(PublishLimitEntity response) {
                super.onSuccess(response);
                if (response == null) {
                    return;
                }
                try {
                    if (response.getRet() == 0) {
                        if (response.getData() == null) {
                            return;
                        }
                        int limited = response.getData().getOverate_status();
                        String tip = response.getData().getOverate_text();

                        if (response.getData().getOpen_category_status() == 2) {
                            Toast.makeText(context, response.getData().getOpen_category_text(),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            if (limited == 1) {
                                // 发布上限
                                final CustomItemDialog itemDialog = new CustomItemDialog(context);
                                // The first text only displays the server tip, so it is made
                                // non-clickable and disabled. The second text is the only action
                                // and just closes the dialog.
                                itemDialog.getFirstText().setClickable(false);
                                itemDialog.getFirstText().setEnabled(false);
                                itemDialog.setSecondClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        itemDialog.dismiss();
                                    }
                                });
                                itemDialog.setTexts(tip, "知道了");
                                itemDialog.show();
                            } else {
                                // Compares the phone number recorded during validation with the
                                // one the template or draft supplied. For example, if "P 123" is
                                // loaded but the form holds "P 456", publishing waits for
                                // PhoneCheckDialog to report verification.
                                if (initialMobile != null && !initialMobile.equals(mobile)) {
                                    PhoneCheckDialog dialog = new PhoneCheckDialog(context, initialMobile);
                                    dialog.showConfirmButtons();
                                    dialog.setListener(new PhoneCheckDialog.VerifiedListener() {
                                        @Override
                                        public void onVerified() {
                                            if (!isDraft) {
                                                saveDraft();
                                            }
                                            startUploadService();
                                        }
                                    });
                                } else {
                                    if (!isDraft) {
                                        saveDraft();
                                    }
                                    startUploadService();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts the upload service with type 18 and commitResult as "field_value", then shows the
     * progress dialog. The service's outcome arrives later as UploadEvents handled in onEvent.
     */
    private void startUploadService() {
        Intent intent = new Intent(context, UpLoadService.class);
        intent.putExtra("type", 18);
        intent.putExtra("field_value", commitResult);
        startService(intent);
        uploadProgressDialog.show();
    }

    /**
     * Writes the whole form to local storage under a new draft key. The first image of the first
     * image field that has images becomes the draft thumbnail, and the draft title is built from
     * the title field ids.
     */
    private void saveDraft() {
        List<FieldsInfoEntity> fields = adapter.getInputFields();
        String photo = null;
        for (int i = 0; i < fields.size(); i++) {
            FieldsInfoEntity info = fields.get(i);
            if ("image".equals(info.getType())
                    && info.getImages() != null
                    && info.getImages().size() > 0) {
                photo = info.getImages().get(0).getUrl();
                break;
            }
        }

        // The title comes from one or two field ids. For example, ids ["a","b"] with separator " -
        // " and values "Car" and "Red" give "Car - Red". With any other id count the title stays
        // "", and a second id is still appended when the first id matches no field.
        String title = "";
        ClassifyPublishBean.ParamsBean.TitleBean titleField = params.getTitle();
        if (titleField != null) {
            List<String> ids = titleField.getField_ids();
            if (ids != null) {
                if (ids.size() == 1) {
                    for (int i = 0; i < fields.size(); i++) {
                        if (ids.get(0).equals(fields.get(i).getField_id())) {
                            title = fields.get(i).getValue();
                            break;
                        }
                    }
                } else if (ids.size() == 2) {
                    for (int i = 0; i < fields.size(); i++) {
                        if (ids.get(0).equals(fields.get(i).getField_id())) {
                            title = fields.get(i).getValue();
                            break;
                        }
                    }
                    for (int i = 0; i < fields.size(); i++) {
                        if (ids.get(1).equals(fields.get(i).getField_id())) {
                            title = title + titleField.getSep() + fields.get(i).getValue();
                            break;
                        }
                    }
                }
            }
        }

        // insertDraft returns the key that every related record below is tagged with. Storing it
        // in commitResult lets deleteDraftRecord find these records later.
        Long timeStamp = ColumnService.insertDraft(2, UserSession.getInstance().getUid() + "", title,
                categoryName, photo, 0);
        commitResult.setCid(timeStamp);

        // classify publish table
        ClassifyPublishTableEntity publishTableEntity = new ClassifyPublishTableEntity();
        // The template metadata (notice, cost, payment mode, sticky permission, phone, title rule)
        // is stored so that the draft branch of initViewsAndData can rebuild params and
        // publishNotice without a network request.
        publishTableEntity.setCategoryId(categoryId);
        publishTableEntity.setGroupId(groupId);
        if (publishNotice != null) {
            publishTableEntity.setCost(publishNotice.getCost());
            publishTableEntity.setDays(publishNotice.getDays());
            publishTableEntity.setNotice(publishNotice.getNotice());
            publishTableEntity.setTips(publishNotice.getTips());
        }

        publishTableEntity.setTitle(categoryName);
        publishTableEntity.setPublish_cost(params.getPublish_cost());
        publishTableEntity.setPublish_payment(params.getPublish_payment());
        publishTableEntity.setAllow_top(params.getAllow_top());
        publishTableEntity.setMobile(mobile);
        publishTableEntity.setCid(timeStamp);
        if (params.getTitle() != null) {
            publishTableEntity.setSep(params.getTitle().getSep());
            publishTableEntity.setField_ids(params.getTitle().getField_ids());
        }
        ColumnService.savePublishTable(publishTableEntity);

        // hidden data
        if (hiddenData != null && hiddenData.size() > 0) {
            // Hidden extras are tagged with the draft key, so
            // ColumnService.getHiddenData(databaseId) returns them when the draft is reopened.
            for (int i = 0; i < hiddenData.size(); i++) {
                hiddenData.get(i).setCid(timeStamp);
            }
            ColumnService.saveHiddenData(hiddenData);
        }

        // input fields
        for (int i = 0; i < fields.size(); i++) {
            // Every field is tagged with the draft key before the whole list is saved in one call.
            fields.get(i).setCid(timeStamp);
        }
        ColumnService.saveFieldsInfo(fields);

        // image fields
        for (int i = 0; i < fields.size(); i++) {
            // Each image gets its field id as typeId along with the draft key. This matches how
            // the draft branch reloads photos per field with getPhotos(field id, draft key).
            FieldsInfoEntity fieldsInfo = fields.get(i);
            if ("image".equals(fieldsInfo.getType())) {
                if (fieldsInfo.getImages() != null) {
                    for (int k = 0; k < fieldsInfo.getImages().size(); k++) {
                        ClassifyPhotoEntity image = fieldsInfo.getImages().get(k);
                        image.setTypeId(fieldsInfo.getField_id());
                        image.setCid(timeStamp);
                    }
                    ColumnService.savePhotos(fieldsInfo.getImages());
                }
            }
        }
    }

    /**
     * Requests sticky options for the current category and group. The spinner is dismissed on both
     * success and error. On ret 0 with data, the result is cached and the sheet opens with
     * cancelTopped false, since this path runs only on the first sticky tap.
     */
    private void loadBottomData() {
        bottomRequest.requestBottomData(categoryId, groupId, 0, new ResponseCallback<ClassifyBottomDataEntity>() {
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ClassifyBottomDataEntity response) {
                super.onSuccess(response);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.getRet() == 0) {
                    if (response.getData() == null) {
                        return;
                    }
                    bottomData = response.getData();
                    if (topSettingDialog == null) {
                        topSettingDialog = new ClassifyBottomSheet();
                    }

                    topSettingDialog.showDisplayAt(getSupportFragmentManager(), bottomData,
                            1, -1, false);
                }
            }
        });
    }

    /**
     * Returns false for an empty field list. Each field's require string is parsed as an int,
     * where 1 means required, and checking stops at the first invalid field so only one toast
     * appears. An exception, such as a non-numeric require value, makes the result false. The
     * mobile case also records initialMobile, which publish relies on before checkPublishLimit.
     */
    private boolean validateFields() {
        boolean valid = false;
        try {
            List<FieldsInfoEntity> fields = adapter.getInputFields();
            if (fields == null || fields.size() <= 0) {
                return valid;
            }

            valid = true;
            for (int i = 0; i < fields.size(); i++) {
                FieldsInfoEntity fieldsInfoEntity = fields.get(i);
                int required = 0;
                if (!StringUtils.isEmpty(fieldsInfoEntity.getRequire())) {
                    required = Integer.valueOf(fieldsInfoEntity.getRequire());
                }
                switch (fieldsInfoEntity.getType()) {
                    case "input":
                        valid = validateField(required, "请填写", fieldsInfoEntity);
                        break;
                    case "multi_input":
                        valid = validateField(required, "请填写", fieldsInfoEntity);
                        break;
                    case "number":
                        valid = validateField(required, "请填写", fieldsInfoEntity);
                        break;

                    case "mobile":
                        valid = validateField(required, "请填写", fieldsInfoEntity);
                        initialMobile = fieldsInfoEntity.getValue();
                        break;
                    // A required range needs both ends, so min "10" with an empty max fails and
                    // toasts the field name.
                    case "number_area":
                        if (required == 1 && (StringUtils.isEmpty(fieldsInfoEntity.getMaxValue())
                                || StringUtils.isEmpty(fieldsInfoEntity.getMinValue()))) {
                            Toast.makeText(context, "请填写" + fieldsInfoEntity.getName(),
                                    Toast.LENGTH_LONG).show();
                            valid = false;
                            break;
                        } else {
                            valid = true;
                        }

                        break;
                    case "image":
                        // A required image field needs at least one entry in its image list.
                        if (required == 1 &&
                                (fieldsInfoEntity.getImages() == null || fieldsInfoEntity.getImages().size() == 0)) {
                            Toast.makeText(context, "请上传" + fieldsInfoEntity.getName(),
                                    Toast.LENGTH_LONG).show();
                            valid = false;
                            break;
                        } else {
                            valid = true;
                        }
                        break;
                    case "single_choice":
                        valid = validateField(required, "请选择", fieldsInfoEntity);
                        break;
                    case "multi_choice":
                        valid = validateField(required, "请选择", fieldsInfoEntity);
                        break;
                    case "datetime":
                        valid = validateField(required, "请选择", fieldsInfoEntity);
                        break;
                    case "tag":
                        valid = validateField(required, "请选择", fieldsInfoEntity);
                        break;
                    default:
                        break;
                }
                if (!valid) {
                    break;
                }
            }
            return valid;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A value counts as empty when it is empty text, or when it parses as an empty JSON array,
     * such as "[]". Text that fails to parse as an array, such as a plain name, stays non-empty.
     * Only a required field (required == 1) that is empty toasts the label plus the field name and
     * returns false.
     */
    private boolean validateField(int required, String libelTxt, FieldsInfoEntity fieldsInfoEntity) {
        boolean isEmpty = StringUtils.isEmpty(fieldsInfoEntity.getValue());
        if (!isEmpty) {
            try {
                List list = JSON.parseArray(fieldsInfoEntity.getValue(), Object.class);
                isEmpty = list != null && list.size() > 0 ? false : true;
            } catch (Exception ex) {
            }
        }
        if (required == 1 && isEmpty) {
            Toast.makeText(context, libelTxt + fieldsInfoEntity.getName(),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * A missing count means 9; a non-numeric count throws, and the catch finishes the activity.
     * The shared selected-image list is cleared and refilled with this row's current URLs, minus
     * the "add" placeholder, so the picker opens with them already selected. Request code 519 is
     * the one onActivityResult checks.
     */
    private void openPhotoPicker(String photoNum) {
        try {
            this.photoNum = StringUtils.isEmpty(photoNum) ? 9 : Integer.valueOf(photoNum);
            MyApplication.getmSeletedImg().clear();
            if (photoType == 1) {
                addSelectedImages(photos);
            } else if (photoType == 2) {
                addSelectedImages(altPhotos);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("PHOTO_NUM", this.photoNum);
            bundle.putBoolean("SHOW_GIF", false);
            bundle.putBoolean("show_take_photo", true);
            AdRouter.openCamera(this, CameraConfig.CAMERA_USE_MODE.CLASSIFY, bundle,
                    519);
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }

    private void addSelectedImages(List<ClassifyPhotoEntity> photos) {
        for (int i = 0; i < photos.size(); i++) {
            ClassifyPhotoEntity photo = photos.get(i);
            if ("add".equals(photo.getUrl())) {
                continue;
            }
            MyApplication.getmSeletedImg().add(photo.getUrl());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 519 is handled. photoType chooses which stored list
        // receives the picked images.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 519:
                        try {
                            if (photoType == 2) {
                                handlePickedPhotos(altPhotos);
                            } else {
                                handlePickedPhotos(photos);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Merges the picker's selection into the row's photo list. For example, [A, B, add] with
     * picked [B, C] drops A and the placeholder (neither is picked), keeps B and appends C, giving
     * [B, C], and then with photoNum 9 appends the placeholder to give [B, C, add].
     */
    private void handlePickedPhotos(List<ClassifyPhotoEntity> photos) {
        final List<String> localPaths = MyApplication.getmSeletedImg();
        // A lone placeholder means the row has no real photos yet, so it is cleared to take the
        // fresh-list branch.
        if (photos.size() == 1 && "add".equals(photos.get(0).getUrl())) {
            photos.clear();
        }

        if (photos.size() == 0) {
            for (int i = 0; i < localPaths.size(); i++) {
                String path = localPaths.get(i);
                if (!path.startsWith("file://")) {
                    path = "file://" + path;
                }
                ClassifyPhotoEntity imageView = new ClassifyPhotoEntity();
                imageView.setUrl(path);
                photos.add(imageView);
            }
        } else {
            List<ClassifyPhotoEntity> removedPath = new ArrayList<>();
            List<String> remainPath = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                String url = photos.get(i).getUrl();
                if (!localPaths.contains(url)) {
                    removedPath.add(photos.get(i));
                } else {
                    remainPath.add(url);
                }
            }
            photos.removeAll(removedPath);

            if (photos.size() != 0) {
                if ("add".equals(photos.get(photos.size() - 1).getUrl())) {
                    photos.remove(photos.size() - 1);
                }
            }
            for (int i = 0; i < localPaths.size(); i++) {
                String path = localPaths.get(i);
                if (!remainPath.contains(path)) {
                    ClassifyPhotoEntity imageView = new ClassifyPhotoEntity();
                    imageView.setUrl(path);
                    photos.add(imageView);
                }
            }
        }

        // The placeholder is appended only below the limit: with photoNum 3 and three photos, no
        // add tile is shown.
        if (photos.size() < photoNum) {
            ClassifyPhotoEntity imageView = new ClassifyPhotoEntity();
            imageView.setUrl("add");
            photos.add(imageView);
        }
        // The same photoType that chose the list also chooses which adapter setter receives it,
        // with selectedIndex naming the row.
        if (photoType == 2) {
            adapter.setImagePhotos(photos, selectedIndex);
        } else {
            adapter.setPhotos(photos, selectedIndex);
        }
    }

    private void submitPublish() {
        // Commits the payload from the upload service. On error the progress dialog closes and a
        // failure toast appears. Success depends on ret: 0 completes the publish, 70004 shows a
        // one-button notice, and any other value opens the retry dialog.
        commitRequest.commitClassify(uploadResult, new ResponseCallback<PublishCallBackEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                try {
                    if (uploadProgressDialog != null) {
                        uploadProgressDialog.dismiss();
                    }
                    Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSuccess(PublishCallBackEntity response) {
                super.onSuccess(response);
                try {
                    if (uploadProgressDialog != null) {
                        uploadProgressDialog.dismiss();
                    }
                    if (response.getRet() == 0) {
                        if (progressText != null) {
                            progressText.setText("100%");
                        }
                        // The draft is deleted before the data-null check, so a ret 0 response
                        // without data still removes the local draft and only toasts the server
                        // text.
                        deleteDraftRecord();
                        if (response.getData() == null) {
                            Toast.makeText(context, response.getText(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        int orderId = response.getData().getOrder_id();
                        needCheck = response.getData().getNeed_check();
                        newRefresh = response.getData().getGet_new_refresh();
                        // A non-zero order id opens PayActivity, and the outcome returns as a
                        // PayResultEvent. Otherwise MyClassifyActivity opens on tab 0 when
                        // need_check is 1, or tab 1 when it is 2, after a Sentinel is posted, and
                        // this screen finishes. finishPublishPages runs in both cases.
                        if (orderId != 0) {
                            Intent intent = new Intent(context, PayActivity.class);
                            intent.putExtra("pay_info", orderId);
                            intent.putExtra("from_classify", true);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, MyClassifyActivity.class);
                            if (needCheck == 1) {
                                intent.putExtra("TAB_POSITION", 0);
                            } else if (needCheck == 2) {
                                intent.putExtra("TAB_POSITION", 1);
                            }
                            MyApplication.getBus().post(new Sentinel());
                            intent.putExtra("new_refresh", newRefresh);
                            context.startActivity(intent);

                            finish();
                        }
                        ActivityObserver.getInstance().finishPublishPages();
                    } else if (response.getRet() == 70004) {
                        // The dialog is built only once, so later 70004 responses show it again
                        // with the text of the first response.
                        if (commitErrorDialog == null) {
                            commitErrorDialog = new ConfirmDialog.CustomDialogBuilder(context).
                                    setContentLayout(R.layout.dialog_custom_one_button).setCancelable(true).
                                    setTitleText(R.id.title, "注意").
                                    setContentText(R.id.content, response.getText()).
                                    setButton(R.id.ok, "知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            commitErrorDialog.dismiss();
                                        }
                                    }).build();
                        }
                        commitErrorDialog.show();
                    } else {
                        showPublishFailDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs only when a draft key exists, that is after a draft was reopened or saved. It removes
     * both the draft row and every classify record tagged with that key.
     */
    private void deleteDraftRecord() {
        if (commitResult.getCid() != null) {
            ColumnService.deleteDraftById(commitResult.getCid());
            ColumnService.deleteClassifyDataByCid(commitResult.getCid());
        }
    }

    /**
     * Dispatches on the event type string. "mu_commite" applies multi-select results to the
     * selected row. The uploaded payload gets the ids stamped on it and is committed; when editing
     * an existing post, infoId is set and the draft is deleted first. Progress events update the
     * percentage. Upload failure, when editing, deletes the draft and then opens the retry dialog.
     */
    public void onEvent(UploadEvent event) {
        if ("mu_commite".equals(event.getType())) {
            adapter.setSelectedChoices((ArrayList<String>) event.getSelectedList(), selectedIndex);
        } else if ("classify_qiniu_key".equals(event.getType())) {
            uploadResult = event.getCommitResult();
            uploadResult.setCategoryId(categoryId);
            uploadResult.setGroupId(groupId);
            if (infoId != -1) {
                uploadResult.setInfoId(infoId);
                deleteDraftRecord();
            }
            submitPublish();
        } else if ("upload_image_progress".equals(event.getType())) {
            double progress = event.getProgress();
            // The fraction becomes a whole percent by truncation, for example 0.427 gives 42 and
            // 0.999 gives 99.
            int percent = (int) (progress * 100);
            // 100% is only shown once the publish request has succeeded
            if (percent == 100) {
                percent = percent - 1;
            }
            if (progressText != null) {
                progressText.setText(percent + "%");
            }
        } else if ("image_upload_fail".equals(event.getType())) {
            if (infoId != -1) {
                deleteDraftRecord();
            }
            showPublishFailDialog();
        }
    }

    /**
     * The dialog is created once and reused. Retry restarts the upload service with the same
     * commitResult. "Later" only finishes the screen, leaving any draft saved before the upload in
     * place, unless the failure event already deleted it while editing.
     */
    private void showPublishFailDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (publishFailDialog == null) {
            publishFailDialog = new ConfirmDialog2(context);
        }
        publishFailDialog.showInfo("发布失败", "内容发布失败，您可立即重新发布；也可以稍候去草稿箱重新发布",
                "再试一次", "以后再试");
        publishFailDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startUploadService();
            }
        });
        publishFailDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * getAmount is the placement (0 none, 1 category top, 2 home plus category top) and getCount
     * goes into commitResult's position. Placement 0 or count -1 cancels sticky: top type becomes
     * 1 and the label falls back to the base price. Otherwise top type becomes placement + 1, and
     * top days come from the payment for placements 1 and 2 and are 0 for any other.
     */
    public void onEvent(PaymentItem paymentItem) {
        String selectText;
        String rightText;
        int position = paymentItem.getAmount();
        int dayCount = paymentItem.getCount();
        DecimalFormat df = new DecimalFormat(NUM_FORMAT);
        String topType = null;
        if (position == 0 || dayCount == -1) {
            selectText = null;
            if (params.getPublish_payment() == 1) {
                rightText = "0.00元";
            } else if (params.getPublish_payment() == 2) {
                rightText = df.format(params.getPublish_cost()) + "元";
            } else if (params.getPublish_payment() == 3) {
                rightText = df.format(params.getPublish_cost()) + AppSettingManager.getInstance().getGoldName();
            } else {
                rightText = null;
            }
            commitResult.setTopType(1);
            commitResult.setPosition(paymentItem.getCount());
            commitResult.setLocation(position);
        } else {
            ClassifyBottomEntity.PaymentBean paymentBean = paymentItem.getPayment();
            if (position == 1) {
                topType = "分类置顶";
                commitResult.setTopDays(paymentBean.getDays());
            } else if (position == 2) {
                topType = "首页+分类置顶";
                commitResult.setTopDays(paymentBean.getDays());
            } else {
                commitResult.setTopDays(0);
            }
            commitResult.setTopType(position + 1);

            commitResult.setPosition(paymentItem.getCount());
            commitResult.setLocation(position);

            // The row shows two lines: the placement name, then the payment's formatted text.
            selectText = topType + "\n" + paymentItem.getPayment().getPretty();
            rightText = null;
            if (params != null) {
                // The combined label depends on both payment modes. For example, publish mode 2
                // with cost 5 and a sticky payment of type 2 costing 3 gives "8.00元". Publish mode
                // 3 with sticky type 3 appends the raw sum without "0.00" formatting.
                String publishCost = df.format(params.getPublish_cost());
                if (params.getPublish_payment() == 1) {
                    if (paymentBean != null) {
                        if (paymentBean.getPayment_type() == 1) {
                            rightText = "0.00元";
                        } else if (paymentBean.getPayment_type() == 2) {
                            rightText = paymentBean.getCost();
                        } else if (paymentBean.getPayment_type() == 3) {
                            rightText = paymentBean.getCost();
                        }
                    }
                } else if (params.getPublish_payment() == 2) {
                    if (paymentBean != null) {
                        if (paymentBean.getPayment_type() == 1) {
                            rightText = publishCost + "元";
                        } else if (paymentBean.getPayment_type() == 2) {
                            rightText = df.format(params.getPublish_cost() + paymentBean.getPayment_cost()) + "元";
                        } else if (paymentBean.getPayment_type() == 3) {
                            rightText = publishCost + "元+" + paymentBean.getCost();
                        }
                    }
                } else if (params.getPublish_payment() == 3) {
                    if (paymentBean != null) {
                        if (paymentBean.getPayment_type() == 1) {
                            rightText = publishCost + AppSettingManager.getInstance().getGoldName();
                        } else if (paymentBean.getPayment_type() == 2) {
                            rightText = df.format(paymentBean.getPayment_cost()) + "元+" + publishCost + AppSettingManager.getInstance().getGoldName();
                        } else if (paymentBean.getPayment_type() == 3) {
                            String total = (params.getPublish_cost() + paymentBean.getPayment_cost()) + AppSettingManager.getInstance().getGoldName();
                            rightText = total;
                        }
                    }
                }
            }
        }

        adapter.setStickyInfo(selectText, rightText, selectedIndex);
    }

    /**
     * Code 9000 opens MyClassifyActivity with the tab from needCheck and the stored refresh flag.
     * Code 2 opens nothing. Any other code opens tab 2. The screen finishes in every case.
     */
    public void onEvent(PayResultEvent payResultEvent) {
        Intent intent = new Intent(context, MyClassifyActivity.class);
        if (payResultEvent.getCode() == 9000) {
            if (needCheck == 1) {
                intent.putExtra("TAB_POSITION", 0);
            } else if (needCheck == 2) {
                intent.putExtra("TAB_POSITION", 1);
            }
            intent.putExtra("new_refresh", newRefresh);
            context.startActivity(intent);
        } else {
            if (payResultEvent.getCode() != 2) {
                intent.putExtra("TAB_POSITION", 2);
                context.startActivity(intent);
            }
        }
        finish();
    }

    /**
     * Dismisses the loading view that loadPublishInfo leaves up when the template carries a
     * publish notice.
     */
    public void onEvent(Marker2 marker2) {
        loadingView.dismissLoadingView();
    }

    /**
     * Applies the chosen country's phone prefix to the row that opened SelectCountryActivity; a
     * null event is ignored.
     */
    public void onEvent(CountryDetailEntity countryDetailEntity) {
        if (countryDetailEntity == null) {
            return;
        }

        adapter.setCountryCode(countryDetailEntity.getMobile_prefix(), selectedIndex);
    }

    /**
     * Applies the chosen address to the row that opened the map screen; a null event is ignored.
     */
    public void onEvent(AddressEntity addressEntity) {
        if (addressEntity == null) {
            return;
        }

        adapter.setPendingAddress(addressEntity, selectedIndex);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same unsaved-content check as the finish button instead of closing
        // at once.
        confirmExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching this finished screen, and dismissing the
        // dialogs keeps their windows from outliving the activity.
        MyApplication.getBus().unregister(this);
        if (publishFailDialog != null) {
            publishFailDialog.dismiss();
        }
        if (topSettingDialog != null) {
            topSettingDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * With no content and no reopened draft, the screen just finishes; a reopened draft always
     * prompts. When editing an existing post, confirming finishes and deletes the draft records in
     * finally even if dismiss or finish throws. Otherwise the draft prompt applies. Confirming
     * replaces a reopened draft by deleting it and saving a new one under a new key. Cancelling
     * finishes and discards a reopened draft.
     */
    private void confirmExit() {
        boolean hasInput = hasUnsavedContent();
        if (isDraft || hasInput) {
            if (infoId != -1) {
                final ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
                confirmDialog.showInfo("确定取消编辑？", "取消编辑后，您刚刚编辑的内容将不会保存，请注意！",
                        context.getString(R.string.ok), context.getString(R.string.cancel));
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            confirmDialog.dismiss();
                            finish();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            deleteDraftRecord();
                        }
                    }
                });

                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
            } else {
                final CustomDialog customDialog = new CustomDialog(this);
                customDialog.showTwoButtons(context.getString(R.string.publish_finish_remind_draft),
                        context.getString(R.string.ok), context.getString(R.string.cancel));
                customDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            customDialog.dismiss();
                            if (isDraft) {
                                deleteDraftRecord();
                            }
                            saveDraft();
                            finish();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                customDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        if (isDraft) {
                            deleteDraftRecord();
                        }
                        finish();
                    }
                });
            }
        } else {
            finish();
        }
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the window is not already in the hidden input state and
        // some view has focus; its window token is needed for the hide call.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
