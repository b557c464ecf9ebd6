/*
 * Binds one classify list entry onto a recycled RecyclerView row. The constructor looks up the
 * child views once, and bind() fills them from a ClassifyItemEntity and its VarInListEntity. The
 * position argument selects what the row shows. For -1, 100 and 101 the row shows the operate time
 * and view count. For other values it shows up to two recent log lines. When position is 2, the
 * top label is blanked. Rows are recycled, so the branches that show nothing write an empty string
 * to clear text left from an earlier entry.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.classify.entity.ClassifyItemEntity;
import com.galteno.forum.classify.entity.VarInListEntity;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.UserLevelLayout;
import com.galteno.forum.wedgit.lineSpacetextview.LineSpaceExtraTextView;

import java.util.List;

public class ClassifyItemViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView coverImage;
    TextView readNum;
    LineSpaceExtraTextView content;
    TextView setTop;
    UserLevelLayout userLayout;
    ConstraintLayout container;
    ImageView doneIcon;
    TextView logs;
    TextView tag;

    /**
     * Each child is found by id once here, so bind() can run on every scroll without repeated
     * lookups.
     */
    public ClassifyItemViewHolder(View itemView) {
        super(itemView);
        coverImage = (SimpleDraweeView) itemView.findViewById(R.id.smv_image);
        readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
        content = (LineSpaceExtraTextView) itemView.findViewById(R.id.tv_content);
        setTop = (TextView) itemView.findViewById(R.id.tv_set_top);
        userLayout = (UserLevelLayout) itemView.findViewById(R.id.userLayout);
        container = (ConstraintLayout) itemView.findViewById(R.id.cl_container);
        doneIcon = (ImageView) itemView.findViewById(R.id.iv_done);
        logs = (TextView) itemView.findViewById(R.id.tv_logs);
        tag = (TextView) itemView.findViewById(R.id.tv_tag);
    }

    /**
     * The caller's clicked flag is OR'ed with the entity's own flag to grey the title. Position is
     * only compared against the fixed values 2, -1, 100 and 101, which pick the fields to fill.
     */
    public void bind(Context context, ClassifyItemEntity model, boolean clicked, int position) {
        //防止异常数据
        if (model == null || context == null || model.getVarInList() == null) {
            return;
        }
        VarInListEntity varInListEntity = model.getVarInList();
        // The first image's URL becomes the cover. A missing list, an empty list or an empty URL
        // takes the else branch, which sets an empty URI and drops the previous cover.
        if (coverImage != null && varInListEntity.getImages() != null && varInListEntity.getImages().getVal() != null && varInListEntity.getImages().getVal().size() > 0 && !TextUtils.isEmpty(varInListEntity.getImages().getVal().get(0).getUrl())) {//封面数据
            coverImage.setImageURI(Uri.parse(varInListEntity.getImages().getVal().get(0).getUrl()));
        } else {
            coverImage.setImageURI("");
        }
        if (content != null) {
            content.setText(varInListEntity.getTitle().getVal());
            if (clicked || model.isClicked())
                content.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
            else
                content.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        }
        if (userLayout != null) {
            List tags = null;
            boolean hasRedpackage = false;
            // Tags stay null when the entity has no tag wrapper. Any non-null red packet object
            // counts as present, whatever its contents, and both values go to the user layout
            // together.
            if (varInListEntity != null && varInListEntity.getTags() != null)
                tags = varInListEntity.getTags().getVal();//标签
            if (model.getRedpackage() != null) {
                hasRedpackage = true;
            }
            userLayout.setTags(tags, hasRedpackage, false);
        }
        if (position != 2 && setTop != null) {
            // A pinned entry shows the 置顶 label in orange in every mode except 2. Otherwise only
            // modes -1, 100 and 101 show the operate time in grey, and an empty time clears the
            // label.
            if (model.isTop_effective()) {
                setTop.setText("置顶");
                setTop.setTextColor(context.getResources().getColor(R.color.color_ffa103));
            } else if (position == -1 || position == 100 || position == 101) {
                if (!StringUtils.isEmpty(model.getOperate_time())) {
                    setTop.setText(model.getOperate_time());
                    setTop.setTextColor(context.getResources().getColor(R.color.color_999999));
                } else {
                    setTop.setText("");
                }
            } else
                setTop.setText("");
        } else {
            setTop.setText("");
        }
        if (position != -1 && position != 101 && position != 100 && logs != null) {//日志发布
            StringBuilder mBuilder = new StringBuilder();
            if (model.getNewestLogs() != null && model.getNewestLogs().size() > 0) {
                // The loop index, not the number of appended lines, limits the output: only
                // entries 0 and 1 can contribute, and an empty entry still uses its slot. For
                // example, logs "", "a", "b" give "a\n": index 0 is skipped, index 1 appends, and
                // index 2 stops the loop.
                for (int m = 0; m < model.getNewestLogs().size(); m++) {
                    if (TextUtils.isEmpty(model.getNewestLogs().get(m).getPretty_content())) {
                        continue;
                    }
                    if (m >= 2) {
                        break;
                    }
                    mBuilder.append(model.getNewestLogs().get(m).getPretty_content());

                    if (m < model.getNewestLogs().size()) {
                        mBuilder.append("\n");
                    }
                }
            }

            if (model.getCategory() != null && !TextUtils.isEmpty(model.getCategory().getName())) {//标签
                String tagStr = model.getCategory().getName();
                tag.setText(tagStr);
                logs.setText(mBuilder);
            } else {
                logs.setText(mBuilder);
            }

            readNum.setText("");
        } else if (position != -1 && position != 101 && position != 100 || readNum == null) {
            logs.setText("");
            readNum.setText("");
        } else {
            // Modes -1, 100 and 101 reach here when readNum exists. The log text is cleared and
            // the view count is shown, and the category name also goes to the tag when present.
            logs.setText("");
            if (model.getCategory() != null && !TextUtils.isEmpty(model.getCategory().getName())) {//标签
                String tagStr = model.getCategory().getName();
                tag.setText(tagStr);
                readNum.setText(model.getViews());//浏览量
            } else {
                readNum.setText(model.getViews());//浏览量
            }
        }
        if (container != null && doneIcon != null) {
            // Only a done value of exactly 1 shows the icon. Any other value uses GONE, so the
            // icon takes no space.
            if (model.getDone() == 1) {
                doneIcon.setVisibility(View.VISIBLE);
            } else {
                doneIcon.setVisibility(View.GONE);
            }

        }

    }

}
