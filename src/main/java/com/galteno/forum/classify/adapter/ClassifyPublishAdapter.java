/*
 * Drives a RecyclerView form for publishing a classified post, built from a list of field
 * descriptions in a ClassifyPublishBean. setData loads the fields, then appends a "sticky" row
 * when topicId is -1 and always ends with a "publish" row. getItemViewType maps each field's type
 * string to a view type, and onBindViewHolder fills the matching holder. User edits are written
 * back into the FieldsInfoEntity objects through applyFieldValue, and getInputFields hands those
 * objects to the caller at publish time. Pickers run outside the adapter through
 * OnClassifyItemClickListener and OnPhotoActionListener, and their results come back through
 * setSelectedChoices, setDateValue, setCountryCode, setPendingAddress, setPhotos and
 * setImagePhotos, each of which rebinds one row.
 */
package com.galteno.forum.classify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qianfanyun.cache.helper.CacheHelper;
import com.wangjing.dbhelper.model.ClassifyPhotoEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.helper.ItemDragCallback;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.galteno.forum.classify.activity.ClassifyPublishNoticeActivity;
import com.galteno.forum.classify.entity.ClassifyPublishBean;
import com.galteno.forum.classify.entity.OnClassifyItemClickListener;
import com.galteno.forum.classify.entity.RangeEntity;
import com.galteno.forum.classify.event.Marker2;
import com.galteno.forum.location.entity.AddressEntity;
import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.entity.home.BaseSettingDataEntity;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.ColorUtil;
import com.galteno.forum.util.DateUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.VibrateUtils;
import com.galteno.forum.wedgit.Button.VariableStateButton;
import com.galteno.forum.wedgit.CustomItemDialog;
import com.galteno.forum.wedgit.FlowTagLayout;
import com.galteno.forum.wedgit.ScatterAlignTextView;
import com.galteno.forum.wedgit.span.TagSpan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions run one ahead of fieldsList indexes while a publish notice exists, because the
 * notice row occupies position 0. The SparseArray caches and every position passed to the
 * listeners and setters are adapter positions, not list indexes.
 */
public class ClassifyPublishAdapter extends RecyclerView.Adapter {
    /**
     * View type codes. getItemViewType and onCreateViewHolder share them, and the holders that
     * serve more than one type keep the code so the bind step can branch on it.
     */
    private static final int NOTICE = 0;//公告
    public static final int SINGLE_INPUT = 1;
    public static final int MULTI_INPUT = 2;
    public static final int NUMBER_INPUT = 3;
    public static final int PHONE_INPUT = 4;
    public static final int RANGE_INPUT = 5;
    public static final int IMAGE = 6;
    public static final int SINGLE_CHOICE = 7;
    public static final int MULTI_CHOICE = 8;
    public static final int DATEPICKER = 9;
    public static final int TAG = 10;
    public static final int IMAGE_TOP = 11;
    public static final int PUBLISH = 12;
    public static final int STICKY = 13;
    public static final int ADDRESS = 14;

    /**
     * Rebuilt by setData. It holds the server fields in order, then an optional synthetic "sticky"
     * entry, then a synthetic "publish" entry that is always last.
     */
    private List<FieldsInfoEntity> fieldsList = new ArrayList<FieldsInfoEntity>();
    private LayoutInflater inflater;

    //图片集合
    private List<ClassifyPhotoEntity> photos;
    /**
     * Photo lists for non-top image fields, keyed by adapter position. The list stored here is the
     * same object that each bind hands to its ClassifyPhotoAdapter and to the field's images, so
     * changes made in place show up in all three places.
     */
    private SparseArray<List<ClassifyPhotoEntity>> imagePhotos;
    //单选多选选择值集合
    private SparseArray<ArrayList<String>> choiceSelections;
    //日期选择器时间
    private String dateValue = "";
    //日期选择器所在位置
    private int dateValuePosition = -1;
    //电话区域号
    private String countryCode;
    //置顶文案
    private String stickyText;
    //支付金额文案
    private String payText;
    /**
     * Created once in the constructor and reused by showTipDialog for every help icon.
     */
    private CustomItemDialog messageDialog;

    /**
     * Non-null when the bean carries a notice. It decides whether position 0 is the notice row and
     * whether every other position is shifted by one.
     */
    private ClassifyPublishBean.PublishNoticeBean publishNotice;
    //发布公告是否已经测量
    private boolean noticeMeasured = false;
    /**
     * Kept after setData so the phone row can read the default mobile number and the sticky row
     * can read allow_top.
     */
    private ClassifyPublishBean publishBean;
    /**
     * An address handed in by setPendingAddress. The next bind of the address row uses it once and
     * then clears it.
     */
    private AddressEntity pendingAddress;
    private Context context;
    private Activity activity;

    /**
     * The action codes passed by the binds are 0 for the empty-state add area of the top image
     * field, 1 for the add cell in the top image grid, and 2 for the add cell of any other image
     * field. maxChoice is the raw max_choice string and position is the adapter position.
     */
    public interface OnPhotoActionListener {
        void onPhotoAction(int action, String maxChoice, int position);
    }

    private OnPhotoActionListener photoActionListener;
    private OnClassifyItemClickListener itemClickListener;

    /**
     * The context must be an Activity, because it is cast straight to one. It is also used to
     * inflate rows, to start activities and to build the tip dialog.
     */
    public ClassifyPublishAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        photos = new ArrayList<>();
        activity = (Activity) this.context;
        choiceSelections = new SparseArray<>();
        messageDialog = new CustomItemDialog(this.context);
        imagePhotos = new SparseArray<>();
    }

    /**
     * Example: with a notice present, position 0 is NOTICE and position 3 reads fieldsList.get(2).
     * Without a notice, position 3 reads fieldsList.get(3).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && publishNotice != null) {
            return NOTICE;
        }
        FieldsInfoEntity fieldsInfoEntity;
        if (publishNotice != null) {
            fieldsInfoEntity = fieldsList.get(position - 1);
        } else {
            fieldsInfoEntity = fieldsList.get(position);
        }
        return resolveViewType(position, fieldsInfoEntity.getType());
    }

    /**
     * Maps server type strings to view codes. An unknown string falls through to the base class,
     * which returns 0, the same value as NOTICE, so such a row is inflated with the notice layout.
     */
    private int resolveViewType(int position, String type) {
        switch (type) {
            case "input":
                return SINGLE_INPUT;
            case "multi_input":
                return MULTI_INPUT;
            case "number":
                return NUMBER_INPUT;
            case "mobile":
                return PHONE_INPUT;
            case "number_area":
                return RANGE_INPUT;
            case "image":
                // Only an image field that is the first data row becomes IMAGE_TOP: adapter
                // position 0 without a notice, or position 1 with one. Image fields further down
                // use the IMAGE grid layout.
                return (publishNotice == null && position == 0) || (publishNotice != null && position == 1)
                        ? IMAGE_TOP : IMAGE;
            case "single_choice":
                return SINGLE_CHOICE;
            case "multi_choice":
                return MULTI_CHOICE;
            case "datetime":
                return DATEPICKER;
            case "tag":
                return TAG;
            case "publish":
                return PUBLISH;
            case "sticky":
                return STICKY;
            case "address":
                return ADDRESS;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Counts one extra row for the notice, so an adapter position never goes past
     * fieldsList.size() when it is shifted by toDataPosition.
     */
    @Override
    public int getItemCount() {
        if (publishNotice == null) {
            return fieldsList.size();
        } else {
            return fieldsList.size() + 1;
        }
    }

    /**
     * SINGLE_INPUT, NUMBER_INPUT, PHONE_INPUT and ADDRESS share one layout and one holder class,
     * and the holder keeps viewType so the bind can set the input type, the country code and the
     * location icon. DATEPICKER reuses the choice layout inside its own holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case NOTICE:
                viewHolder = new NoticeViewHolder(inflater.inflate(R.layout.item_classify_publish_notice, parent, false));
                break;
            case SINGLE_INPUT:
                viewHolder = new SingleInputViewHolder(inflater.inflate(R.layout.item_classify_input, parent, false), viewType);
                break;
            case MULTI_INPUT:
                viewHolder = new MultiInputViewHolder(inflater.inflate(R.layout.item_classify_multi_input, parent, false));
                break;
            case NUMBER_INPUT:
                viewHolder = new SingleInputViewHolder(inflater.inflate(R.layout.item_classify_input, parent, false), viewType);
                break;
            case PHONE_INPUT:
                viewHolder = new SingleInputViewHolder(inflater.inflate(R.layout.item_classify_input, parent, false), viewType);
                break;
            case RANGE_INPUT:
                viewHolder = new RangeViewHolder(inflater.inflate(R.layout.item_classify_range, parent, false));
                break;
            case IMAGE:
                viewHolder = new ImageViewHolder(inflater.inflate(R.layout.item_classify_image, parent, false));
                break;
            case SINGLE_CHOICE:
                viewHolder = new ChoiceViewHolder(inflater.inflate(R.layout.item_classify_choice, parent, false), viewType);
                break;
            case MULTI_CHOICE:
                viewHolder = new ChoiceViewHolder(inflater.inflate(R.layout.item_classify_choice, parent, false), viewType);
                break;
            case DATEPICKER:
                viewHolder = new DateViewHolder(inflater.inflate(R.layout.item_classify_choice, parent, false), viewType);
                break;
            case TAG:
                viewHolder = new TagViewHolder(inflater.inflate(R.layout.item_classify_tag_layout, parent, false));
                break;
            case IMAGE_TOP: {
                viewHolder = new ImageTopViewHolder(inflater.inflate(R.layout.item_classify_image_top, parent, false));
                break;
            }
            case PUBLISH:
                viewHolder = new PublishViewHolder(inflater.inflate(R.layout.item_classify_publish, parent, false));
                break;
            case STICKY:
                viewHolder = new StickyViewHolder(inflater.inflate(R.layout.item_classify_sticky, parent, false));
                break;
            case ADDRESS:
                viewHolder = new SingleInputViewHolder(inflater.inflate(R.layout.item_classify_input, parent, false), viewType);
                break;
        }

        return viewHolder;
    }

    /**
     * Each branch reads the FieldsInfoEntity for this row, fills the views, and usually writes the
     * current value back into the entity at once. That way getInputFields sees the values even for
     * rows the user never touched. Listeners capture the adapter position and pass it to the host,
     * which must pass the same value back to the matching setter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // After setData, fieldsList always holds at least the publish entry, so the lookup for
            // the notice row, which maps to index 0, does not go out of range even though the
            // notice branch never uses the entity.
            final int dataPosition = toDataPosition(position);
            final FieldsInfoEntity fieldsInfoEntity = fieldsList.get(dataPosition);
            if (holder instanceof NoticeViewHolder) {
                final NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
                if (publishNotice != null) {
                    String tipsString = publishNotice.getTips();
                    String costString = publishNotice.getCost();
                    String daysString = publishNotice.getDays();
                    final String noticeString = publishNotice.getNotice();
                    if (StringUtils.isEmpty(noticeString)) {
                        noticeViewHolder.noticeText.setVisibility(View.GONE);
                    } else {
                        noticeViewHolder.noticeText.setVisibility(View.VISIBLE);
                    }
                    noticeViewHolder.noticeText.setText(noticeString);
                    // getLineCount is only meaningful after layout, so the first bind measures
                    // inside a posted Runnable. More than two lines clamps the text to two with an
                    // ellipsis and shows the arrow. The arrow's visibility is what the row's click
                    // handler checks before opening the full notice.
                    if (!noticeMeasured) {
                        noticeViewHolder.noticeText.post(new Runnable() {
                            @Override
                            public void run() {
                                if (noticeViewHolder.noticeText.getLineCount() > 2) {
                                    noticeViewHolder.noticeText.setMaxLines(2);
                                    noticeViewHolder.noticeText.setEllipsize(TextUtils.TruncateAt.END);
                                    noticeViewHolder.arrowIcon.setVisibility(View.VISIBLE);
                                } else {
                                    noticeViewHolder.arrowIcon.setVisibility(View.GONE);
                                }
                                // Once the flag is set, later binds skip measuring and only clamp
                                // to two lines. A Marker2 event is posted on the application bus
                                // so listeners learn that the notice has been laid out.
                                noticeMeasured = true;
                                MyApplication.getBus().post(new Marker2());
                            }
                        });
                    } else {
                        noticeViewHolder.noticeText.setMaxLines(2);
                        noticeViewHolder.noticeText.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    // The tips text must contain both "{cost}" and "{days}". Otherwise indexOf
                    // returns -1, substring throws, and the outer catch abandons the rest of this
                    // bind. Each prefix is measured in the text as it stands at that step, so the
                    // days offset already includes the substituted cost.
                    String costTemp = tipsString.substring(0, tipsString.indexOf("{cost}"));
                    tipsString = tipsString.replace("{cost}", costString);
                    String daysTemp = tipsString.substring(0, tipsString.indexOf("{days}"));
                    tipsString = tipsString.replace("{days}", daysString);

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(tipsString);
                    // Example: tips "Pay {cost} for {days} days", cost "5" and days "30". costTemp
                    // is "Pay " (length 4), so the cost span covers 4 to 5. daysTemp is "Pay 5 for
                    // " (length 10), so the days span covers 10 to 12.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e84453)), costTemp.length(), costTemp.length() + costString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e84453)), daysTemp.length(), daysTemp.length() + daysString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    noticeViewHolder.remindText.setText(spannableStringBuilder);

                    noticeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DensityUtil.isFastClick()) {
                                return;
                            }
                            // A tap only opens the full notice page when the first measurement
                            // found more than two lines and showed the arrow.
                            if (noticeViewHolder.arrowIcon.getVisibility() == View.VISIBLE) {
                                Intent intent = new Intent(context, ClassifyPublishNoticeActivity.class);
                                intent.putExtra("NOTICE_CONTENT", noticeString);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            } else if (holder instanceof ImageTopViewHolder) {
                final ImageTopViewHolder imageTopViewHolder = (ImageTopViewHolder) holder;
                if (!StringUtils.isEmpty(fieldsInfoEntity.getValue())) {
                    List<ClassifyPhotoEntity> photoEntities = JSON.parseArray(fieldsInfoEntity.getValue(), ClassifyPhotoEntity.class);
                    // The field's stored value is a JSON array of photos. It seeds the shared
                    // photos list only while that list is empty, so photos chosen later are not
                    // overwritten on rebind. An "add" placeholder is appended when the count is
                    // below max_choice. Example: max_choice "9" with 3 stored photos gives 4
                    // entries, with "add" last.
                    if (photos.size() == 0) {
                        photos.addAll(photoEntities);
                        // A missing max_choice counts as 0, so no add placeholder is appended
                        // here. A non-numeric value throws from Integer.valueOf and ends the bind
                        // in the outer catch.
                        int addMax = StringUtils.isEmpty(fieldsInfoEntity.getMax_choice()) ? 0 : Integer.valueOf(fieldsInfoEntity.getMax_choice());
                        if (photos.size() < addMax) {
                            ClassifyPhotoEntity addPhotoEntity = new ClassifyPhotoEntity();
                            addPhotoEntity.setUrl("add");
                            photos.add(addPhotoEntity);
                        }
                    }
                }

                // A list holding only the add placeholder counts as empty, so the full-width
                // empty-state add area is shown instead of a grid with one add cell.
                if (photos.size() == 1 && "add".equals(photos.get(0).getUrl())) {
                    photos.clear();
                }

                // Empty state: there are no local photos and no images on the field. The large add
                // area starts the picker with action 0, and the field's images are reset to an
                // empty list so an empty top image field publishes nothing.
                if (photos.size() <= 0 && (fieldsInfoEntity.getImages() == null || fieldsInfoEntity.getImages().size() <= 0)) {
                    imageTopViewHolder.addLayout.setVisibility(View.VISIBLE);
                    imageTopViewHolder.contentFrame.setVisibility(View.GONE);
                    imageTopViewHolder.addLayout.setFocusable(true);
                    imageTopViewHolder.addLayout.setFocusableInTouchMode(true);
                    imageTopViewHolder.addLayout.setBackgroundColor(ColorUtil.adjustAlpha(ContextCompat.getColor(context, R.color.color_main), 0.15f));
                    imageTopViewHolder.addPhotoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DensityUtil.isFastClick()) {
                                return;
                            }
                            photoActionListener.onPhotoAction(0, fieldsInfoEntity.getMax_choice(), position);
                        }
                    });
                    setFieldImages(fieldsInfoEntity, new ArrayList<>());
                } else {
                    // When local photos exist they become the field's images, and the filtered
                    // copy written by setFieldImages below replaces them. When there are none, the
                    // grid is rebuilt from the field's own images with an add cell appended.
                    if (photos.size() > 0) {
                        if ("add".equals(photos.get(0).getUrl())) {
                            photos.clear();
                        }
                        fieldsInfoEntity.setImages(photos);
                        //当未选择图片时，列表图片集合由传值中获取
                    } else {
                        photos.addAll(fieldsInfoEntity.getImages());
                        ClassifyPhotoEntity addPhotoEntity = new ClassifyPhotoEntity();
                        addPhotoEntity.setUrl("add");
                        photos.add(addPhotoEntity);
                    }
                    imageTopViewHolder.addLayout.setVisibility(View.GONE);
                    imageTopViewHolder.contentFrame.setVisibility(View.VISIBLE);
                    // Screen width is passed to ClassifyPhotoAdapter and used below to size the
                    // cover label to match one cell of the four-column grid.
                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                    final ClassifyPhotoAdapter photoAdapter = new ClassifyPhotoAdapter(R.layout.item_classify_photo, screenWidth, photos);

                    // Vertical scrolling is turned off so the grid is measured at full height
                    // inside the outer form list and never scrolls on its own.
                    imageTopViewHolder.contentRecycler.setLayoutManager(new GridLayoutManager(context, 4) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    imageTopViewHolder.contentRecycler.setAdapter(photoAdapter);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageTopViewHolder.coverText.getLayoutParams();
                    // The cover label is sized to one grid cell. Example: a 1080 px screen at 3 px
                    // per dp takes off 225 px, giving 855 / 4 = 213. The width becomes 216 and the
                    // top margin becomes 216 - 9 + 2 = 209.
                    int margin = (screenWidth - DensityUtil.dp2px(context, 75)) / 4;
                    params.width = margin + 3;
                    params.topMargin = params.width - DensityUtil.dp2px(context, 3) + 2;
                    // Drag reordering works on the same photos list the adapter shows. When a drag
                    // ends, the list is stored in CacheHelper under "top_items". The image fields
                    // further down store theirs under "center_items".
                    final ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemDragCallback(photoAdapter).setOnDragFinishListener(new ItemDragCallback.OnDragFinishListener() {
                        @Override
                        public void onFinishDrag() {
                            CacheHelper.getInstance(context).put("top_items", (ArrayList<ClassifyPhotoEntity>) photos);
                        }
                    }));
                    touchHelper.attachToRecyclerView(imageTopViewHolder.contentRecycler);
                    photoAdapter.setDragListener(new ClassifyPhotoAdapter.OnDragStartListener() {
                        @Override
                        public void onDragStart(RecyclerView.ViewHolder holder) {
                            if (photos.size() > 0 && !"add".equals(photos.get(photos.size() - 1))) {
                                touchHelper.startDrag(holder);
                                VibrateUtils.vibrate(activity, 70);
                            }
                        }
                    });
                    // A tap on the add cell asks the host for more photos with action 1. Any other
                    // tap opens the viewer at the tapped index. Because the add cell is last, the
                    // indexes of real photos are the same in photos and in the placeholder-free
                    // list sent to the viewer.
                    photoAdapter.setItemClickListener(new ClassifyPhotoAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            try {
                                if ("add".equals(photos.get(index).getUrl())) {
                                    photoActionListener.onPhotoAction(1, fieldsInfoEntity.getMax_choice(), position);
                                } else {
                                    // Each real photo is copied into an AttachesEntity, with its
                                    // url used both as the normal and the big url, because the
                                    // viewer activity takes that type as a Serializable list.
                                    List<AttachesEntity> allPhotos = new ArrayList<>();
                                    for (int i = 0; i < photos.size(); i++) {
                                        AttachesEntity attachesEntity = new AttachesEntity();
                                        ClassifyPhotoEntity photoEntity = photos.get(i);
                                        if (!"add".equals(photoEntity.getUrl())) {
                                            attachesEntity.setWidth(photoEntity.getWidth());
                                            attachesEntity.setHeight(photoEntity.getHeight());
                                            attachesEntity.setUrl(photoEntity.getUrl());
                                            attachesEntity.setBig_url(photoEntity.getUrl());
                                            allPhotos.add(attachesEntity);
                                        }
                                    }
                                    Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                                    intent.putExtra("photo_list", (Serializable) allPhotos);
                                    intent.putExtra("position", index);
                                    intent.putExtra("view_avator", true);
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    // Runs after the listeners are set. It stores a copy of the photos without any
                    // "add" entries as the field's images, so the published images never include
                    // the placeholder.
                    setFieldImages(fieldsInfoEntity, photos);
                    // When ClassifyPhotoAdapter reports a change, the field's images are pointed
                    // at the live list again and the row is rebound. The rebind reapplies the
                    // placeholder rules and then stores the filtered copy.
                    photoAdapter.setAddListener(new ClassifyPhotoAdapter.OnAddClickListener() {
                        @Override
                        public void onPhotosChanged() {
                            fieldsInfoEntity.setImages(photos);
                            notifyItemChanged(position);
                        }
                    });
                }
            } else if (holder instanceof ImageViewHolder) {
                // buildTitle is called with type 1, so the placeholder is shown in the title.
                // LinkMovementMethod is needed for the ClickableSpan on the help icon to receive
                // taps.
                final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                SpannableStringBuilder builder = buildTitle(fieldsInfoEntity, 1);
                imageViewHolder.tv_title.setText(builder);
                imageViewHolder.tv_title.setMovementMethod(LinkMovementMethod.getInstance());
                int maxChoice = 0;

                // Seeds the per-position cache only once. Field images are used first, then the
                // JSON value, then an empty list. After that, later binds and setImagePhotos work
                // on the cached list.
                if (imagePhotos.get(position) == null) {
                    if (fieldsInfoEntity.getImages() == null || fieldsInfoEntity.getImages().size() == 0) {
                        if (!StringUtils.isEmpty(fieldsInfoEntity.getValue())) {
                            List<ClassifyPhotoEntity> temp = JSON.parseArray(fieldsInfoEntity.getValue(), ClassifyPhotoEntity.class);
                            if (temp != null && temp.size() > 0) {
                                imagePhotos.put(position, temp);
                            } else {
                                imagePhotos.put(position, new ArrayList<ClassifyPhotoEntity>());
                            }
                        } else {
                            imagePhotos.put(position, new ArrayList<ClassifyPhotoEntity>());
                        }

                    } else {
                        try {
                            // The field's own list object is stored, not a copy, so the cache and
                            // the field share it until setFieldImages replaces the field's
                            // reference.
                            imagePhotos.put(position, fieldsInfoEntity.getImages());
                        } catch (Exception e) {
                            imagePhotos.put(position, new ArrayList<ClassifyPhotoEntity>());
                        }
                    }
                }
                // When max_choice is missing, maxChoice stays 0. Any non-empty list then gets an
                // add cell unless its last entry already is one.
                if (!StringUtils.isEmpty(fieldsInfoEntity.getMax_choice())) {
                    maxChoice = Integer.valueOf(fieldsInfoEntity.getMax_choice());
                }
                // An empty list always gets a single add cell. Otherwise one is appended when the
                // count differs from maxChoice and the last entry is not one already. Example:
                // with a maximum of 3, [a, b] becomes [a, b, add] and [a, b, c] is left as it is.
                final List<ClassifyPhotoEntity> photoList = imagePhotos.get(position);
                if (photoList.size() == 0) {
                    ClassifyPhotoEntity addPhotoEntity = new ClassifyPhotoEntity();
                    addPhotoEntity.setUrl("add");
                    photoList.add(addPhotoEntity);
                } else {
                    if (photoList.size() != maxChoice && !"add".equals(photoList.get(photoList.size() - 1).getUrl())) {
                        ClassifyPhotoEntity addPhotoEntity = new ClassifyPhotoEntity();
                        addPhotoEntity.setUrl("add");
                        photoList.add(addPhotoEntity);
                    }
                }
                applyDividerLine(fieldsInfoEntity, imageViewHolder.v_divide);
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                if (photoList.size() == 0) {
                    ClassifyPhotoEntity addPhotoEntity = new ClassifyPhotoEntity();
                    addPhotoEntity.setUrl("add");
                    photoList.add(addPhotoEntity);
                }
                // The field briefly holds the list with its placeholder, and setFieldImages below
                // replaces it with a filtered copy.
                fieldsInfoEntity.setImages(photoList);
                // The grid shows the cached list itself, so drag reordering and removals inside
                // ClassifyPhotoAdapter change the same list that imagePhotos keeps for this
                // position.
                final ClassifyPhotoAdapter photoAdapter = new ClassifyPhotoAdapter(R.layout.item_classify_photo, screenWidth, photoList);
                imageViewHolder.rv_add_photo.setLayoutManager(new GridLayoutManager(context, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                imageViewHolder.rv_add_photo.setAdapter(photoAdapter);
                final ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemDragCallback(photoAdapter).setOnDragFinishListener(new ItemDragCallback.OnDragFinishListener() {
                    @Override
                    public void onFinishDrag() {
                        // Reordered photos of this field are stored under "center_items". Every
                        // non-top image field writes to that same key.
                        CacheHelper.getInstance(context).put("center_items", (ArrayList<ClassifyPhotoEntity>) photoList);
                    }
                }));
                touchHelper.attachToRecyclerView(imageViewHolder.rv_add_photo);
                photoAdapter.setDragListener(new ClassifyPhotoAdapter.OnDragStartListener() {
                    @Override
                    public void onDragStart(RecyclerView.ViewHolder holder) {
                        if (!"add".equals(photoList.get(photoList.size() - 1))) {
                            touchHelper.startDrag(holder);
                            VibrateUtils.vibrate(activity, 70);
                        }
                    }
                });
                photoAdapter.setItemClickListener(new ClassifyPhotoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // The add cell asks the host for photos with action 2 and this row's
                        // adapter position. The host can then return them through setImagePhotos
                        // with that position.
                        if ("add".equals(photoList.get(index).getUrl())) {
                            photoActionListener.onPhotoAction(2, fieldsInfoEntity.getMax_choice(), position);
                        } else {
                            List<AttachesEntity> allPhotos = new ArrayList<>();
                            for (int i = 0; i < photoList.size(); i++) {
                                AttachesEntity attachesEntity = new AttachesEntity();
                                ClassifyPhotoEntity photoEntity = photoList.get(i);
                                if (!"add".equals(photoEntity.getUrl())) {
                                    attachesEntity.setWidth(photoEntity.getWidth());
                                    attachesEntity.setHeight(photoEntity.getHeight());
                                    attachesEntity.setUrl(photoEntity.getUrl());
                                    attachesEntity.setBig_url(photoEntity.getUrl());
                                    allPhotos.add(attachesEntity);
                                }
                            }
                            Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                            intent.putExtra("photo_list", (Serializable) allPhotos);
                            intent.putExtra("position", index);
                            intent.putExtra("view_avator", true);
                            context.startActivity(intent);
                        }
                    }
                });
                setFieldImages(fieldsInfoEntity, photoList);
                // After a change inside the photo grid, the row is rebound so the add cell and the
                // field's filtered images follow the new list.
                photoAdapter.setAddListener(new ClassifyPhotoAdapter.OnAddClickListener() {
                    @Override
                    public void onPhotosChanged() {
                        fieldsInfoEntity.setImages(photoList);
                        notifyItemChanged(position);
                    }
                });
            } else if (holder instanceof SingleInputViewHolder) {
                // This one holder class serves plain text, number, phone and address fields, and
                // viewType decides which input type, country code and location icon the row gets.
                final SingleInputViewHolder singleViewHolder = (SingleInputViewHolder) holder;
                // The row is kept out of RecyclerView reuse, so its EditText, text and watcher
                // stay tied to this one field and cannot show up on another position.
                singleViewHolder.setIsRecyclable(false);
                int viewType = singleViewHolder.viewType;
                String countryCodeString = null;
                singleViewHolder.iv_local.setVisibility(View.GONE);
                if (viewType == NUMBER_INPUT) {
                    singleViewHolder.et_single_input.setText(fieldsInfoEntity.getValue());
                    singleViewHolder.et_single_input.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (viewType == SINGLE_INPUT) {
                    singleViewHolder.et_single_input.setText(fieldsInfoEntity.getValue());
                    singleViewHolder.et_single_input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (viewType == PHONE_INPUT) {
                    singleViewHolder.et_single_input.setText(fieldsInfoEntity.getValue());
                    singleViewHolder.et_single_input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (!StringUtils.isEmpty(fieldsInfoEntity.getValue())) {
                        // A saved value takes precedence. Otherwise the mobile number from the
                        // bean's params fills the row, and it goes through the same split into
                        // code and number.
                        bindCountryCodePhone(singleViewHolder.tv_country_code, singleViewHolder.et_single_input, fieldsInfoEntity.getValue());
                    } else if (publishBean != null && publishBean.getParams() != null) {
                        bindCountryCodePhone(singleViewHolder.tv_country_code, singleViewHolder.et_single_input, publishBean.getParams().getMobile());
                    }

                    singleViewHolder.tv_country_code.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onCountryCode(position);
                            }
                        }
                    });
                    // The country code is only joined into the stored value while its view is
                    // visible, which bindCountryCodePhone decides from the app settings.
                    if (singleViewHolder.tv_country_code.getVisibility() == View.VISIBLE) {
                        countryCodeString = singleViewHolder.tv_country_code.getText().toString();
                    } else {
                        countryCodeString = "";
                    }
                } else if (viewType == ADDRESS) {
                    // An address value is a JSON-encoded AddressEntity, and only its address text
                    // goes into the EditText. The location icon asks the host to pick an address,
                    // and the result comes back through setPendingAddress.
                    AddressEntity addressEntity = JSONObject.parseObject(fieldsInfoEntity.getValue(), AddressEntity.class);
                    if (addressEntity != null) {
                        singleViewHolder.et_single_input.setText(addressEntity.getAddress());
                    }
                    singleViewHolder.iv_local.setVisibility(View.VISIBLE);
                    singleViewHolder.et_single_input.setInputType(InputType.TYPE_CLASS_TEXT);
                    singleViewHolder.iv_local.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onSelectAddress(position);
                            }
                        }
                    });
                }
                if ("1".equals(fieldsInfoEntity.getRequire())) {
                    singleViewHolder.tv_must.setVisibility(View.VISIBLE);
                } else {
                    singleViewHolder.tv_must.setVisibility(View.INVISIBLE);
                }
                applyDividerLine(fieldsInfoEntity, singleViewHolder.divide);
                String nameString = fieldsInfoEntity.getName();
                // Names longer than four characters go into the plain TextView. Shorter ones go
                // into the ScatterAlignTextView through setAlingText.
                if (nameString.length() > 4) {
                    singleViewHolder.tv_single_input.setVisibility(View.VISIBLE);
                    singleViewHolder.satv_single_input.setVisibility(View.GONE);
                    singleViewHolder.tv_single_input.setText(nameString);
                } else {
                    singleViewHolder.tv_single_input.setVisibility(View.GONE);
                    singleViewHolder.satv_single_input.setVisibility(View.VISIBLE);
                    singleViewHolder.satv_single_input.setAlingText(nameString);
                }
                if (StringUtils.isEmpty(fieldsInfoEntity.getUnit())) {
                    singleViewHolder.tv_unit.setVisibility(View.GONE);
                } else {
                    singleViewHolder.tv_unit.setVisibility(View.VISIBLE);
                    singleViewHolder.tv_unit.setText(fieldsInfoEntity.getUnit());
                }
                if (StringUtils.isEmpty(fieldsInfoEntity.getHint())) {
                    singleViewHolder.iv_help_ps.setVisibility(View.GONE);
                } else {
                    singleViewHolder.iv_help_ps.setVisibility(View.VISIBLE);
                    singleViewHolder.iv_help_ps.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTipDialog(fieldsInfoEntity.getHint());
                        }
                    });
                }

                singleViewHolder.et_single_input.setHint(fieldsInfoEntity.getPlaceholder());
                // A max_length of 0 or a missing one disables the limit inside
                // bindMaxLengthWatcher.
                int maxLength = StringUtils.isEmpty(fieldsInfoEntity.getMax_length()) ? 0 : Integer.valueOf(fieldsInfoEntity.getMax_length());

                // Bound after the text has been set for this bind. Type 0 means that every change
                // is stored as the field's whole value rather than as one end of a range.
                bindMaxLengthWatcher(singleViewHolder.et_single_input, maxLength, fieldsInfoEntity, 0);
                String inputString = "";
                // The phone value is stored as the code, a space and the number. Example: code
                // "+44" and number "7000" give "+44 7000", which bindCountryCodePhone splits back
                // apart on the space.
                if (viewType == PHONE_INPUT) {
                    if (StringUtils.isEmpty(countryCodeString)) {
                        inputString = singleViewHolder.et_single_input.getText().toString();
                    } else {
                        inputString = countryCodeString + " " + singleViewHolder.et_single_input.getText().toString();
                    }

                } else if (viewType == ADDRESS) {
                    // A pending address replaces the text and becomes the stored JSON value, then
                    // it is cleared, so a later rebind reads the field value again.
                    if (pendingAddress != null) {
                        singleViewHolder.et_single_input.setText(pendingAddress.getAddress());
                        inputString = JSONObject.toJSONString(pendingAddress);
                        pendingAddress = null;
                    } else {
                        inputString = fieldsInfoEntity.getValue();
                    }
                } else {
                    inputString = singleViewHolder.et_single_input.getText().toString();
                }
                // This stores the value at once, so a prefilled field keeps its value even if the
                // user never edits it.
                setRangeValue(fieldsInfoEntity, inputString, 0);
            } else if (holder instanceof PublishViewHolder) {
                PublishViewHolder publishViewHolder = (PublishViewHolder) holder;
                // Publishing itself is left to the host. The adapter only forwards the tap,
                // ignoring rapid repeats.
                publishViewHolder.publishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DensityUtil.isFastClick()) {
                            return;
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onPublish();
                        }
                    }
                });
            } else if (holder instanceof MultiInputViewHolder) {
                final MultiInputViewHolder multiInputViewHolder = (MultiInputViewHolder) holder;
                // Kept out of reuse for the same reason as the single-line inputs: the text and
                // watcher belong to one field.
                multiInputViewHolder.setIsRecyclable(false);
                SpannableStringBuilder builder = buildTitle(fieldsInfoEntity, 2);
                multiInputViewHolder.titleText.setText(builder);
                multiInputViewHolder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
                multiInputViewHolder.inputEdit.setHint(fieldsInfoEntity.getPlaceholder());

                applyDividerLine(fieldsInfoEntity, multiInputViewHolder.divider);

                multiInputViewHolder.inputEdit.setHint(fieldsInfoEntity.getPlaceholder());
                // A non-numeric max_length throws from Integer.valueOf and ends the bind in the
                // outer catch.
                int maxLength = StringUtils.isEmpty(fieldsInfoEntity.getMax_length()) ? 0 : Integer.valueOf(fieldsInfoEntity.getMax_length());
                multiInputViewHolder.inputEdit.setText(fieldsInfoEntity.getValue());
                // The text is set before the watcher is attached, and the value is then stored
                // directly on the next line.
                bindMaxLengthWatcher(multiInputViewHolder.inputEdit, maxLength, fieldsInfoEntity, 0);
                setRangeValue(fieldsInfoEntity, multiInputViewHolder.inputEdit.getText().toString(), 0);
                // Returning false lets the EditText still handle every event itself. The listener
                // only decides whether the parent list may take over the gesture.
                multiInputViewHolder.inputEdit.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Once the box holds text that runs to five or more lines, a touch-down
                        // stops the parent from intercepting, so a drag scrolls the text instead
                        // of the form. Lifting the finger hands control back.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // 通知父组件不拦截事件
                            if (!StringUtils.isEmpty(multiInputViewHolder.inputEdit.getText().toString()) &&
                                    multiInputViewHolder.inputEdit.isFocusable() && multiInputViewHolder.inputEdit.getLineCount() >= 5) {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                            } else {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        } else if (MotionEvent.ACTION_UP == event.getAction()) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                });
            } else if (holder instanceof TagViewHolder) {
                final TagViewHolder tagViewHolder = (TagViewHolder) holder;

                SpannableStringBuilder builder = buildTitle(fieldsInfoEntity, 1);
                tagViewHolder.tv_title.setText(builder);
                tagViewHolder.tv_title.setMovementMethod(LinkMovementMethod.getInstance());
                // Several tags can be selected. max_choice, when set, caps the count inside
                // FlowTagLayout.
                tagViewHolder.ftl_tag.setSelectType(FlowTagLayout.SelectType.MULTI);
                applyDividerLine(fieldsInfoEntity, tagViewHolder.v_divide);
                if (!StringUtils.isEmpty(fieldsInfoEntity.getMax_choice())) {
                    tagViewHolder.ftl_tag.setMaxSelect(Integer.valueOf(fieldsInfoEntity.getMax_choice()));
                }
                // Each change restyles the label and stores every currently selected label as a
                // JSON array of strings in the field's value.
                tagViewHolder.ftl_tag.setOnLabelSelectChangeListener(new FlowTagLayout.OnLabelSelectChangeListener() {
                    @Override
                    public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                        List<String> choices = tagViewHolder.ftl_tag.getSelectLabelDatas();
                        if (isSelect) {
                            label.setBackgroundResource(R.drawable.bg_classify_tag_selected);
                            label.setTextColor(context.getResources().getColor(R.color.color_main));
                        } else {
                            label.setBackgroundResource(R.drawable.bg_classify_tag_unselected);
                            label.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                        }
                        String tagJson = JSONObject.toJSONString(choices);
                        setFieldValue(fieldsInfoEntity, tagJson);
                    }
                });
                // Stored selections are mapped back to their index in choices. Labels are set
                // before setSelects, so those indexes refer to labels that already exist.
                List<Integer> initSelects = new ArrayList<>();
                if (fieldsInfoEntity.getChoices() != null && fieldsInfoEntity.getChoices().size() > 0) {
                    String selectStr = fieldsInfoEntity.getValue();
                    tagViewHolder.ftl_tag.setLabels(fieldsInfoEntity.getChoices());
                    if (!StringUtils.isEmpty(selectStr)) {
                        List<String> selects = JSON.parseArray(selectStr, String.class);
                        if (selects != null && selects.size() > 0) {
                            for (int i = 0; i < selects.size(); i++) {
                                String select = selects.get(i);
                                int index = fieldsInfoEntity.getChoices().indexOf(select);
                                initSelects.add(index);
                            }
                        }
                    }
                    if (initSelects.size() > 0) {
                        tagViewHolder.ftl_tag.setSelects(initSelects);
                    }
                }

                // The toast only appears when the limit has been reached and the tapped label is
                // not already selected, that is, when trying to add one more.
                tagViewHolder.ftl_tag.setOnLabelClickListener(new FlowTagLayout.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {
                        String labelString = (String) data;
                        if (tagViewHolder.ftl_tag.getMaxSelect() == tagViewHolder.ftl_tag.getSelectLabelDatas().size()
                                && !tagViewHolder.ftl_tag.getSelectLabelDatas().contains(labelString)) {
                            Toast.makeText(context, "最多选择" + tagViewHolder.ftl_tag.getMaxSelect() + "个", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // With nothing selected the value is still written, as an empty JSON array.
                if (tagViewHolder.ftl_tag.getSelectLabels().size() == 0) {
                    List<String> choices = new ArrayList<String>();
                    String tagJson = JSONObject.toJSONString(choices);
                    setFieldValue(fieldsInfoEntity, tagJson);
                }
            } else if (holder instanceof ChoiceViewHolder) {
                final ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) holder;
                int viewType = choiceViewHolder.viewType;
                if ("1".equals(fieldsInfoEntity.getRequire())) {
                    choiceViewHolder.tv_must.setVisibility(View.VISIBLE);
                } else {
                    choiceViewHolder.tv_must.setVisibility(View.INVISIBLE);
                }
                if (StringUtils.isEmpty(fieldsInfoEntity.getHint())) {
                    choiceViewHolder.iv_help_ps.setVisibility(View.GONE);
                } else {
                    choiceViewHolder.iv_help_ps.setVisibility(View.VISIBLE);
                    choiceViewHolder.iv_help_ps.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DensityUtil.isFastClick()) {
                                return;
                            }
                            showTipDialog(fieldsInfoEntity.getHint());
                        }
                    });
                }
                String nameString = fieldsInfoEntity.getName();
                if (nameString.length() <= 4) {
                    choiceViewHolder.satv_single_select.setVisibility(View.VISIBLE);
                    choiceViewHolder.tv_single_select.setVisibility(View.GONE);
                    choiceViewHolder.satv_single_select.setAlingText(nameString);
                } else {
                    choiceViewHolder.satv_single_select.setVisibility(View.GONE);
                    choiceViewHolder.tv_single_select.setVisibility(View.VISIBLE);
                    choiceViewHolder.tv_single_select.setText(nameString);
                }


                // A selection returned by setSelectedChoices for this position takes precedence.
                // Otherwise the stored value is parsed as a JSON array, and if it does not parse,
                // the raw value is kept as the value.
                ArrayList<String> choices = choiceSelections.get(position);
                String choiceText = StringUtils.isEmpty(fieldsInfoEntity.getValue()) ? "" : fieldsInfoEntity.getValue();
                String choiceValue = "";
                if (choices == null) {
                    try {
                        choices = (ArrayList<String>) JSON.parseArray(choiceText, String.class);
                    } catch (Exception e) {
                        choiceValue = choiceText;
                    }
                }

                // A single choice stores its first entry. A multi choice stores the JSON array.
                // The display joins entries with a full-width comma. Example: ["A","B"] is shown
                // as "A，B".
                if (choices != null && choices.size() > 0) {
                    if (viewType == SINGLE_CHOICE) {
                        choiceValue = choices.get(0);
                    } else {
                        choiceValue = JSONObject.toJSONString(choices);
                    }
                    choiceText = "";
                    for (int i = 0; i < choices.size(); i++) {
                        if (i == choices.size() - 1) {
                            choiceText = choiceText + choices.get(i);
                        } else {
                            choiceText = choiceText + choices.get(i) + "，";
                        }
                    }
                }

                choiceViewHolder.tv_content.setText(choiceText);
                choiceViewHolder.tv_content.setHint(fieldsInfoEntity.getPlaceholder());
                // Writes the value back on every bind, so a freshly picked selection is already in
                // the field before publishing.
                setFieldValue(fieldsInfoEntity, choiceValue);


                // The click gathers the current selection, from the stored value on first use or
                // from choiceSelections afterwards. It passes that selection to the host with the
                // choices, max_choice, adapter position and view type.
                choiceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> choices = new ArrayList<String>();
                        // A stored value that is not a JSON array is treated as one selected
                        // entry.
                        if (choiceSelections.get(position) == null && !StringUtils.isEmpty(fieldsInfoEntity.getValue())) {
                            //已选择
                            try {
                                choices = (ArrayList<String>) JSON.parseArray(fieldsInfoEntity.getValue(), String.class);
                            } catch (Exception e) {
                                choices.clear();
                                choices.add(fieldsInfoEntity.getValue());
                            }
                        } else {
                            choices.clear();
                            if (choiceSelections.get(position) != null) {
                                choices.addAll(choiceSelections.get(position));
                            }

                        }
                        if (itemClickListener != null) {
                            itemClickListener.onSelect(fieldsInfoEntity.getName(), fieldsInfoEntity.getChoices(), choices, fieldsInfoEntity.getMax_choice(), position, choiceViewHolder.viewType);
                        }
                    }
                });

            } else if (holder instanceof RangeViewHolder) {
                final RangeViewHolder rangeViewHolder = (RangeViewHolder) holder;
                // A stored range is a JSON RangeEntity, and its min and max go into the two boxes.
                if (!StringUtils.isEmpty(fieldsInfoEntity.getValue())) {
                    RangeEntity rangeEntity = JSON.parseObject(fieldsInfoEntity.getValue(), RangeEntity.class);
                    rangeViewHolder.et_start.setText(rangeEntity.getMin());
                    rangeViewHolder.et_end.setText(rangeEntity.getMax());
                }
                if ("1".equals(fieldsInfoEntity.getRequire())) {
                    rangeViewHolder.tv_must.setVisibility(View.VISIBLE);
                } else {
                    rangeViewHolder.tv_must.setVisibility(View.INVISIBLE);
                }
                if (StringUtils.isEmpty(fieldsInfoEntity.getHint())) {
                    rangeViewHolder.iv_help_ps.setVisibility(View.INVISIBLE);
                } else {
                    rangeViewHolder.iv_help_ps.setVisibility(View.VISIBLE);
                    rangeViewHolder.iv_help_ps.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DensityUtil.isFastClick()) {
                                return;
                            }
                            showTipDialog(fieldsInfoEntity.getHint());
                        }
                    });
                }
                applyDividerLine(fieldsInfoEntity, rangeViewHolder.divide);
                String nameString = fieldsInfoEntity.getName();
                if (nameString.length() <= 4) {
                    rangeViewHolder.satv_range_input.setVisibility(View.VISIBLE);
                    rangeViewHolder.tv_range_input.setVisibility(View.GONE);
                    rangeViewHolder.satv_range_input.setAlingText(nameString);
                } else {
                    rangeViewHolder.satv_range_input.setVisibility(View.GONE);
                    rangeViewHolder.tv_range_input.setVisibility(View.VISIBLE);
                    rangeViewHolder.tv_range_input.setText(nameString);
                }
                rangeViewHolder.et_start.setHint(fieldsInfoEntity.getPlaceholder());
                rangeViewHolder.et_end.setHint(fieldsInfoEntity.getPlaceholder());
                if (!StringUtils.isEmpty(fieldsInfoEntity.getUnit())) {
                    rangeViewHolder.tv_unit.setVisibility(View.VISIBLE);
                    rangeViewHolder.tv_unit.setText(fieldsInfoEntity.getUnit());
                } else {
                    rangeViewHolder.tv_unit.setVisibility(View.INVISIBLE);
                }
                // Both ends share the field's max_length. A missing value means no limit.
                int maxLength1 = StringUtils.isEmpty(fieldsInfoEntity.getMax_length()) ? 0 : Integer.valueOf(fieldsInfoEntity.getMax_length());
                //最小值
                bindMaxLengthWatcher(rangeViewHolder.et_start, maxLength1, fieldsInfoEntity, 1);
                // Type 1 records the current start text as the minimum. Type 2 on the next line
                // records the maximum and rebuilds the range JSON from both ends.
                applyFieldValue(fieldsInfoEntity, rangeViewHolder.et_start.getText().toString(), null, 1);
                //最大值
                bindMaxLengthWatcher(rangeViewHolder.et_end, maxLength1, fieldsInfoEntity, 2);
                setRangeValue(fieldsInfoEntity, rangeViewHolder.et_end.getText().toString(), 2);

            } else if (holder instanceof DateViewHolder) {
                DateViewHolder dateViewHolder = (DateViewHolder) holder;
                if ("1".equals(fieldsInfoEntity.getRequire())) {
                    dateViewHolder.tv_must.setVisibility(View.VISIBLE);
                } else {
                    dateViewHolder.tv_must.setVisibility(View.INVISIBLE);
                }
                if (StringUtils.isEmpty(fieldsInfoEntity.getHint())) {
                    dateViewHolder.iv_help_ps.setVisibility(View.GONE);
                } else {
                    dateViewHolder.iv_help_ps.setVisibility(View.VISIBLE);
                    dateViewHolder.iv_help_ps.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DensityUtil.isFastClick()) {
                                return;
                            }
                            showTipDialog(fieldsInfoEntity.getHint());
                        }
                    });
                }
                String nameString = fieldsInfoEntity.getName();
                if (nameString.length() <= 4) {
                    dateViewHolder.satv_single_select.setVisibility(View.VISIBLE);
                    dateViewHolder.tv_single_select.setVisibility(View.GONE);
                    dateViewHolder.satv_single_select.setAlingText(nameString);
                } else {
                    dateViewHolder.satv_single_select.setVisibility(View.GONE);
                    dateViewHolder.tv_single_select.setVisibility(View.VISIBLE);
                    dateViewHolder.tv_single_select.setText(nameString);
                }
                dateViewHolder.tv_content.setHint(fieldsInfoEntity.getPlaceholder());

                String value = "";
                // A date picked through setDateValue is shown only on the row whose position was
                // given with it. Its display text is converted by DateUtils.formatDate for
                // storage, while a saved value is treated as a timestamp and formatted for
                // display.
                if (position == dateValuePosition && !StringUtils.isEmpty(dateValue)) {
                    dateViewHolder.tv_content.setText(dateValue);
                    value = DateUtils.formatDate(dateValue, "yyyy/MM/dd HH:mm");
                } else if (!StringUtils.isEmpty(fieldsInfoEntity.getValue())) {
                    dateViewHolder.tv_content.setText(DateUtils.formatTimestamp(fieldsInfoEntity.getValue(), "yyyy/MM/dd HH:mm"));
                    value = fieldsInfoEntity.getValue();
                }
                setFieldValue(fieldsInfoEntity, value);
                dateViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DensityUtil.isFastClick()) {
                            return;
                        }
                        if (itemClickListener != null) {
                            // The host receives the value stored at this bind, so it can open the
                            // picker on the current date.
                            itemClickListener.onTimeSelect(position, fieldsInfoEntity.getValue());
                        }
                    }
                });

            } else if (holder instanceof StickyViewHolder) {
                StickyViewHolder stickyViewHolder = (StickyViewHolder) holder;
                // publishBean is set by setData. params being null leaves rl_sticky in its layout
                // state. allow_top 1 shows the row, and any other value hides it.
                ClassifyPublishBean.ParamsBean params = publishBean.getParams();
                if (params != null) {
                    if (params.getAllow_top() == 1) {
                        stickyViewHolder.rl_sticky.setVisibility(View.VISIBLE);
                    } else {
                        stickyViewHolder.rl_sticky.setVisibility(View.GONE);
                    }
                }
                stickyViewHolder.rl_sticky.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DensityUtil.isFastClick()) {
                            return;
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onSticky(position);
                        }
                    }
                });
                // With no sticky text from setStickyInfo, the row shows the default not-sticky
                // label. A chosen option is drawn in the highlight colour.
                if (StringUtils.isEmpty(stickyText)) {
                    stickyViewHolder.tv_content.setText("不置顶");
                    stickyViewHolder.tv_content.setTextColor(context.getResources().getColor(R.color.color_222222));
                } else {
                    stickyViewHolder.tv_content.setText(stickyText);
                    stickyViewHolder.tv_content.setTextColor(context.getResources().getColor(R.color.color_ff6633));
                }
                if (StringUtils.isEmpty(payText)) {
                    stickyViewHolder.tv_pay_content.setText("0.00元");
                } else {
                    stickyViewHolder.tv_pay_content.setText(payText);
                }
            }
        } catch (Exception e) {
            // Any failure while binding is only printed, so the row stays partly bound and the
            // rest of the list still renders.
            e.printStackTrace();
        }


    }


    /**
     * 手机号
     *
     * @param et_single_input
     * @param fieldsInfoEntity
     */
    private void bindCountryCodePhone(TextView tv_country_code, EditText et_single_input, String fieldsInfoEntity) {
        // The parameter holds the phone string, not an entity. With a space, the part before it
        // becomes the code and the part after it the number. Without a space, the whole string is
        // the number.
        String[] phone = fieldsInfoEntity.split(" ");
        if (phone.length > 1) {
            tv_country_code.setText(phone[0]);
            et_single_input.setText(phone[1]);
        } else {
            et_single_input.setText(fieldsInfoEntity);
        }
        // Loaded settings decide whether a country code is shown at all. With open_national 1, an
        // empty code takes the default prefix, and a code chosen through setCountryCode overrides
        // both.
        BaseSettingDataEntity baseSettingDataEntity = AppSettingManager.getInstance().loadSettings();
        if (baseSettingDataEntity != null) {
            if (baseSettingDataEntity.getOpen_national() == 1) {
                //显示区号
                tv_country_code.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(tv_country_code.getText().toString())) {
                    tv_country_code.setText(baseSettingDataEntity.getDefault_national_prefix());
                }
                if (!StringUtils.isEmpty(countryCode)) {
                    tv_country_code.setText(countryCode);
                }
            } else {
                tv_country_code.setVisibility(View.GONE);
            }
        } else {
            tv_country_code.setVisibility(View.GONE);
        }


    }

    /**
     * line_bottom 2 gives a 10 pixel band, 1 gives a 1 pixel line, and any other value hides the
     * divider.
     */
    private void applyDividerLine(FieldsInfoEntity fieldsInfoEntity, View divide) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) divide.getLayoutParams();
        if (fieldsInfoEntity.getLine_bottom() == 2) {
            divide.setVisibility(View.VISIBLE);
            layoutParams.height = 10;
        } else if (fieldsInfoEntity.getLine_bottom() == 1) {
            divide.setVisibility(View.VISIBLE);
            layoutParams.height = 1;
        } else {
            divide.setVisibility(View.GONE);
        }
    }

    //最大长度限制
    private void bindMaxLengthWatcher(final EditText et, final int maxLength, final FieldsInfoEntity fieldsInfoEntity, final int type) {
        // The watcher is kept in the view's tag so that binding again removes the previous one
        // first. Without that, watchers would pile up and each edit would be stored several times.
        if (et.getTag() instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) et.getTag());
        }
        // The value is stored in onTextChanged, so the field always matches the box after each
        // keystroke.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = et.getText();
                int len = editable.length();

                // When the text is over the limit it is cut to maxLength and the cursor is kept
                // where it was, or moved to the new end. Example: limit 5, text "abcdefg" with the
                // cursor at 7 becomes "abcde" with the cursor at 5. The setText call runs this
                // watcher again with the shorter text.
                if (maxLength > 0 && len > maxLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, maxLength);
                    et.setText(newStr);
                    editable = et.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                    // Range fields count digits and other fields count characters, which only
                    // changes the wording of the toast.
                    if ("number_area".equals(fieldsInfoEntity.getType())) {
                        Toast.makeText(context, "最多输入" + maxLength + "位数", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "最多输入" + maxLength + "个字", Toast.LENGTH_LONG).show();
                    }

                }
                // Address text is stored inside the field's AddressEntity JSON. Clearing the text
                // resets the coordinates to 0, and typing with no stored value yields a new entity
                // whose coordinates are 0.
                if ("address".equals(fieldsInfoEntity.getType())) {
                    if (!StringUtils.isEmpty(fieldsInfoEntity.getValue())) {
                        AddressEntity addressEntity = JSONObject.parseObject(fieldsInfoEntity.getValue(), AddressEntity.class);
                        addressEntity.setAddress(editable.toString());
                        if (StringUtils.isEmpty(editable.toString())) {
                            addressEntity.setLongitude(0.0);
                            addressEntity.setLatitude(0.0);
                        }
                        String addressJson = JSONObject.toJSONString(addressEntity);
                        setRangeValue(fieldsInfoEntity, addressJson, type);
                    } else {
                        AddressEntity addressEntity = new AddressEntity();
                        addressEntity.setAddress(editable.toString());
                        addressEntity.setLatitude(0d);
                        addressEntity.setLongitude(0d);
                        String addressJson = JSONObject.toJSONString(addressEntity);
                        setRangeValue(fieldsInfoEntity, addressJson, type);
                    }
                } else {
                    // Every type other than address passes the raw text, with type choosing the
                    // minimum or maximum for range fields.
                    setRangeValue(fieldsInfoEntity, editable.toString(), type);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // Registering the watcher and tagging it go together, since the tag is the only way the
        // next bind can remove this watcher.
        et.addTextChangedListener(textWatcher);
        et.setTag(textWatcher);

        // 拒绝带下划线样式的输入
        et.setFilters(new InputFilter[]{new InputFilter() {
            // setFilters replaces any filters the EditText already had. Returning "" drops an
            // insertion whose text carries an UnderlineSpan. Returning null accepts the input
            // unchanged.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    SpannableString sp = new SpannableString(source);
                    Object[] spans = sp.getSpans(0, sp.length(), Object.class);
                    if (spans != null) {
                        for (Object span : spans) {

                            if (span instanceof UnderlineSpan) {
                                return "";
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return null;
            }
        }});
    }

    /**
     * The first result for a position is stored as given. Later results are copied into the stored
     * list, so that list object stays the same. The rebind then turns it into display text and a
     * field value.
     */
    public void setSelectedChoices(ArrayList<String> choices, int position) {

        // position must be the adapter position the choice row passed to onSelect, since the bind
        // reads choiceSelections with that key.
        ArrayList<String> firstChoices = choiceSelections.get(position);
        if (firstChoices == null) {
            choiceSelections.put(position, choices);
        } else {
            firstChoices.clear();
            firstChoices.addAll(choices);
        }
        notifyItemChanged(position);
    }


    /**
     * Only one picked date is held. A call for another position replaces it, and the earlier row
     * falls back to its stored value when it is next bound.
     */
    public void setDateValue(String dateValue, int position) {
        this.dateValue = dateValue;
        this.dateValuePosition = position;
        notifyItemChanged(position);
    }

    /**
     * 设置置顶文案
     *
     * @param stickyText
     * @param position
     */
    public void setStickyInfo(String stickyText, String payText, int position) {
        // Both texts are read when the sticky row is bound, so position should be that row's
        // adapter position.
        this.stickyText = stickyText;
        this.payText = payText;
        notifyItemChanged(position);
    }

    /**
     * 设置区号
     *
     * @param countryCode
     * @param position
     */
    public void setCountryCode(String countryCode, int position) {
        // The code overrides the saved and default codes on every later bind of the phone row.
        this.countryCode = countryCode;
        notifyItemChanged(position);
    }

    /**
     * 设置地址
     *
     * @param addressEntity
     * @param position
     */
    public void setPendingAddress(AddressEntity addressEntity, int position) {
        // Consumed by the next bind of the address row, which stores it as the field's JSON value.
        this.pendingAddress = addressEntity;
        notifyItemChanged(position);
    }

    /**
     * 初始化
     *
     * @param publishBean
     * @param stickyText
     * @param topicId
     */
    public void setData(ClassifyPublishBean publishBean, final String stickyText, int topicId) {
        // The second argument is stored as payText. stickyText keeps whatever setStickyInfo last
        // gave it.
        this.payText = stickyText;
        this.publishBean = publishBean;
        fieldsList.clear();
        publishNotice = publishBean.getPublish_notice();
        if (publishBean.getFields_info() != null) {
            fieldsList.addAll(publishBean.getFields_info());
        }
        // Example: 3 server fields and topicId -1 give 5 entries with indexes 0 to 4. With a
        // notice that is 6 rows, and the publish button sits at position 5.
        if (topicId == -1) {
            FieldsInfoEntity stickyFieldsInfoEntity = new FieldsInfoEntity();
            stickyFieldsInfoEntity.setType("sticky");
            fieldsList.add(stickyFieldsInfoEntity);
        }

        FieldsInfoEntity publishFieldsInfoEntity = new FieldsInfoEntity();
        publishFieldsInfoEntity.setType("publish");
        fieldsList.add(publishFieldsInfoEntity);
        // Indexes cover the full list, synthetic rows included, and do not include the notice
        // offset.
        for (int i = 0; i < fieldsList.size(); i++) {
            FieldsInfoEntity fieldsInfoEntity = fieldsList.get(i);
            fieldsInfoEntity.setIndex(i);
        }
        notifyDataSetChanged();
    }

    /**
     * The list is replaced, not copied. Because it is no longer empty, the next bind of the top
     * image row skips seeding from the stored JSON.
     */
    public void setPhotos(List<ClassifyPhotoEntity> photos, int position) {
        this.photos = photos;
        notifyItemChanged(position);
    }

    /**
     * The first call stores the caller's list. Later calls copy key, type id, size, id, sort and
     * url into new entries and refill the existing list in place. The grid adapter and the field
     * keep working on that same list.
     */
    public void setImagePhotos(List<ClassifyPhotoEntity> photos, int position) {

        if (imagePhotos.get(position) == null) {
            imagePhotos.put(position, photos);
        } else {
            List<ClassifyPhotoEntity> centerphotos = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                ClassifyPhotoEntity classifyPhotoEntity = new ClassifyPhotoEntity();
                ClassifyPhotoEntity item = photos.get(i);
                classifyPhotoEntity.setKey(item.getKey());
                classifyPhotoEntity.setTypeId(item.getTypeId());
                classifyPhotoEntity.setHeight(item.getHeight());
                classifyPhotoEntity.setWidth(item.getWidth());
                classifyPhotoEntity.setId(item.getId());
                classifyPhotoEntity.setSort(item.getSort());
                classifyPhotoEntity.setUrl(item.getUrl());
                centerphotos.add(classifyPhotoEntity);
            }
            imagePhotos.get(position).clear();
            imagePhotos.get(position).addAll(centerphotos);
        }
        notifyItemChanged(position);
    }

    /**
     * Returns a new list of the same entity objects, without the synthetic sticky and publish
     * rows. Their values are what the binds have written so far.
     */
    public List<FieldsInfoEntity> getInputFields() {
        List<FieldsInfoEntity> fieldsInfos = new ArrayList<>();
        for (int i = 0; i < fieldsList.size(); i++) {
            FieldsInfoEntity temp = fieldsList.get(i);
            if (!"sticky".equals(temp.getType()) && !"publish".equals(temp.getType())) {
                fieldsInfos.add(temp);
            }
        }
        return fieldsInfos;
    }

    public List<ClassifyPhotoEntity> getPhotos() {
        return photos;
    }

    /**
     * Returns null for a position whose image row has never been bound or set.
     */
    public List<ClassifyPhotoEntity> getImagePhotos(int position) {
        return imagePhotos.get(position);
    }

    public void setPhotoActionListener(OnPhotoActionListener listener) {
        this.photoActionListener = listener;
    }

    /**
     * Only an "image" field reads the list here. photos must not be null for such a field, because
     * applyFieldValue iterates over it.
     */
    private void setFieldImages(FieldsInfoEntity fieldsInfoEntity, List<ClassifyPhotoEntity> photos) {
        applyFieldValue(fieldsInfoEntity, "", photos, 0);
    }


    private void setFieldValue(FieldsInfoEntity fieldsInfoEntity, String value) {
        applyFieldValue(fieldsInfoEntity, value, null, 0);
    }

    private void setRangeValue(FieldsInfoEntity fieldsInfoEntity, String value, int type) {
        applyFieldValue(fieldsInfoEntity, value, null, type);
    }
    //实时设置值

    /**
     * @param fieldsInfoEntity
     * @param value            单值
     * @param photos           图片类型的图片集合
     * @param type             区间值专用 1为最小值 2为最大值
     */
    private void applyFieldValue(FieldsInfoEntity fieldsInfoEntity, String value, List<ClassifyPhotoEntity> photos, int type) {
        // Range fields keep each end separately and rebuild the JSON from both. When both ends are
        // empty the value is "". Image fields keep only real photos. Every other type stores value
        // as it is.
        if ("number_area".equals(fieldsInfoEntity.getType())) {
            if (type == 1) {
                fieldsInfoEntity.setMinValue(value);
            } else if (type == 2) {
                fieldsInfoEntity.setMaxValue(value);
            }
            if (StringUtils.isEmpty(fieldsInfoEntity.getMinValue()) && StringUtils.isEmpty(fieldsInfoEntity.getMaxValue())) {
                fieldsInfoEntity.setValue("");
            } else {
                RangeEntity rangeEntity = new RangeEntity();
                rangeEntity.setMin(fieldsInfoEntity.getMinValue());
                rangeEntity.setMax(fieldsInfoEntity.getMaxValue());
                fieldsInfoEntity.setValue(JSONObject.toJSONString(rangeEntity));
            }
        } else if ("image".equals(fieldsInfoEntity.getType())) {
            // A new list is built, so later changes to the grid's list do not reach the field
            // until the next bind or change callback.
            List<ClassifyPhotoEntity> dataPhotos = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                if (!"add".equals(photos.get(i).getUrl())) {
                    dataPhotos.add(photos.get(i));
                }
            }
            fieldsInfoEntity.setImages(dataPhotos);

        } else {
            fieldsInfoEntity.setValue(value);
        }
    }

    /**
     * Example: required name "Price" with placeholder "Up to 9" and type 1 gives "Price*  Up to 9
     * ", with the name bold, a red asterisk and grey placeholder text. When there is a hint, the
     * final space becomes a clickable help icon.
     */
    private SpannableStringBuilder buildTitle(final FieldsInfoEntity fieldsInfoEntity, int placeholderType) {
        String text = fieldsInfoEntity.getName() + " ";
        int index = text.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        // index - 1 leaves the trailing space outside the bold span.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, index - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if ("1".equals(fieldsInfoEntity.getRequire())) {
            // For a required field, the trailing space is removed so the red asterisk sits right
            // after the name. Its size is fixed at 14sp.
            builder.replace(index - 1, index, "");
            builder.append("*");
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_error)), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(context, 14)), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // These two spaces keep a final character available, so the icon span always has something
        // to cover even when no placeholder is appended.
        builder.append("  ");
        String plHolder = fieldsInfoEntity.getPlaceholder() + "  ";
        if (!StringUtils.isEmpty(plHolder) && placeholderType == 1) {
            builder.append(plHolder);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_cccccc)), builder.length() - plHolder.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The icon and the click both cover only the last character. Callers must set
        // LinkMovementMethod on the TextView for the tap to reach the ClickableSpan.
        if (!StringUtils.isEmpty(fieldsInfoEntity.getHint())) {
            Drawable d = context.getResources().getDrawable(R.mipmap.icon_help_ps);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            builder.setSpan(new TagSpan(d), builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (DensityUtil.isFastClick()) {
                        return;
                    }
                    showTipDialog(fieldsInfoEntity.getHint());

                }
            }, builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    /**
     * The first text of the dialog shows the hint and is disabled so it cannot be tapped. The
     * second text closes the dialog. It is the same dialog instance for every field.
     */
    private void showTipDialog(String hint) {
        if (messageDialog != null) {
            messageDialog.setTexts(hint, "知道了");
            messageDialog.show();
            // These calls come after show, so they apply to the text views of the dialog that is
            // showing.
            messageDialog.getFirstText().setClickable(false);
            messageDialog.getFirstText().setEnabled(false);
            messageDialog.setSecondClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
        }
    }

    /**
     * Example: with a notice, position 4 maps to index 3, and position 0 maps to 0 so the notice
     * row still has an entity to read. Without a notice, positions map one to one.
     */
    private int toDataPosition(int position) {
        if (publishNotice == null || position == 0) {
            return position;
        }
        return position - 1;
    }

    /**
     * Views for the publish notice: the notice text, the fee reminder and the arrow that marks
     * text cut off at two lines.
     */
    static class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView noticeText;
        TextView remindText;
        ImageView arrowIcon;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            noticeText = (TextView) itemView.findViewById(R.id.tv_notice);
            remindText = (TextView) itemView.findViewById(R.id.tv_remind);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arrow);

        }
    }

    /**
     * One holder class for four view types, with the views bound by ButterKnife from the annotated
     * fields.
     */
    static class SingleInputViewHolder extends RecyclerView.ViewHolder {
        public int viewType;
        //文字和必填*
        @BindView(R.id.tv_single_input)
        TextView tv_single_input;
        @BindView(R.id.satv_single_input)
        ScatterAlignTextView satv_single_input;
        @BindView(R.id.tv_must)
        TextView tv_must;
        //单位
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        //帮助信息
        @BindView(R.id.iv_help_ps)
        ImageView iv_help_ps;
        //输入框
        @BindView(R.id.et_single_input)
        EditText et_single_input;
        //下划线
        @BindView(R.id.divide)
        View divide;
        //区号
        @BindView(R.id.tv_country_code)
        TextView tv_country_code;
        @BindView(R.id.iv_local)
        ImageView iv_local;

        /**
         * viewType is set before binding, so the adapter's bind step can branch on it for the
         * lifetime of the holder.
         */
        public SingleInputViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views for a multi-line text field: a title built by buildTitle, the input box and the
     * divider.
     */
    static class MultiInputViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        EditText inputEdit;
        View divider;

        public MultiInputViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_mul_input);
            inputEdit = (EditText) itemView.findViewById(R.id.et_mul_input);
            divider = itemView.findViewById(R.id.v_divide);
        }
    }

    /**
     * Views for a numeric range field, with separate start and end boxes that share one unit, hint
     * icon and divider.
     */
    static class RangeViewHolder extends RecyclerView.ViewHolder {
        //文字和必填*
        @BindView(R.id.tv_range_input)
        TextView tv_range_input;
        @BindView(R.id.satv_range_input)
        ScatterAlignTextView satv_range_input;
        @BindView(R.id.tv_must)
        TextView tv_must;
        //单位
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        //帮助信息
        @BindView(R.id.iv_help_ps)
        ImageView iv_help_ps;
        //输入框 开始
        @BindView(R.id.et_start)
        EditText et_start;
        //输入框 结束
        @BindView(R.id.et_end)
        EditText et_end;
        //下划线
        @BindView(R.id.divide)
        View divide;

        public RangeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views for an image field below the top position: a title with an optional help icon, and the
     * photo grid.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        //标题
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.v_divide)
        View v_divide;
        //图片列表
        @BindView(R.id.rv_add_photo)
        RecyclerView rv_add_photo;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views for the first-row image field. addLayout is the empty-state area, contentFrame holds
     * the grid, and coverText is sized to one grid cell when photos are present.
     */
    static class ImageTopViewHolder extends RecyclerView.ViewHolder {
        LinearLayout addLayout;
        LinearLayout addPhotoLayout;
        RecyclerView contentRecycler;
        View divideView;
        FrameLayout contentFrame;
        TextView coverText;

        public ImageTopViewHolder(View itemView) {
            super(itemView);
            addLayout = (LinearLayout) itemView.findViewById(R.id.ll_add);
            addPhotoLayout = (LinearLayout) itemView.findViewById(R.id.ll_add_photo);
            contentRecycler = (RecyclerView) itemView.findViewById(R.id.rv_content);
            divideView = itemView.findViewById(R.id.v_divide);
            contentFrame = (FrameLayout) itemView.findViewById(R.id.fl_content);
            coverText = (TextView) itemView.findViewById(R.id.tv_fengmian);
        }
    }

    /**
     * Holder for single and multi choice rows. viewType decides whether the first entry or a JSON
     * array is stored.
     */
    static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public int viewType;
        //文字和必填*
        @BindView(R.id.tv_single_select)
        TextView tv_single_select;
        @BindView(R.id.satv_single_select)
        ScatterAlignTextView satv_single_select;
        @BindView(R.id.tv_must)
        TextView tv_must;
        //帮助信息
        @BindView(R.id.iv_help_ps)
        ImageView iv_help_ps;
        @BindView(R.id.tv_content)
        TextView tv_content;

        public ChoiceViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views for a multi-select tag field built on FlowTagLayout.
     */
    static class TagViewHolder extends RecyclerView.ViewHolder {
        //文字和必填*
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.v_divide)
        View v_divide;
        @BindView(R.id.ftl_tag)
        FlowTagLayout ftl_tag;

        public TagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the date row, which shares the choice layout and its view ids.
     */
    static class DateViewHolder extends RecyclerView.ViewHolder {
        public int viewType;
        //文字和必填*
        @BindView(R.id.tv_single_select)
        TextView tv_single_select;
        @BindView(R.id.satv_single_select)
        ScatterAlignTextView satv_single_select;
        @BindView(R.id.tv_must)
        TextView tv_must;
        //帮助信息
        @BindView(R.id.iv_help_ps)
        ImageView iv_help_ps;
        @BindView(R.id.tv_content)
        TextView tv_content;

        public DateViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the publish button, whose click is passed on to the item click listener.
     */
    static class PublishViewHolder extends RecyclerView.ViewHolder {
        VariableStateButton publishButton;

        public PublishViewHolder(View itemView) {
            super(itemView);
            publishButton = (VariableStateButton) itemView.findViewById(R.id.btn_publish);

        }
    }

    /**
     * Views for the sticky option and its fee. Only rl_sticky, tv_content and tv_pay_content are
     * updated by the bind.
     */
    static class StickyViewHolder extends RecyclerView.ViewHolder {
        //标题
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.rl_sticky)
        RelativeLayout rl_sticky;
        @BindView(R.id.tv_pay_name)
        TextView tv_pay_name;
        @BindView(R.id.tv_pay_content)
        TextView tv_pay_content;

        public StickyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Every host callback checks for null first, so rows still bind when no listener has been set.
     */
    public void setItemClickListener(OnClassifyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
