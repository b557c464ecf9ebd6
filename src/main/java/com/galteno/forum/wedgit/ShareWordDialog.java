/*
 * Shows a shared-word card from the dialog_share_word layout: an image, a title, a sender line, a
 * jump button and a close icon. showWord fills the views from a CheckShareWordEntity, wires the
 * buttons and then shows the dialog. The jump button opens the intent that
 * DensityUtil.createJumpIntent builds from the data's direct field, then closes the dialog.
 */
package com.galteno.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.imageloader.ImageLoader;
import com.galteno.forum.R;
import com.galteno.forum.entity.CheckShareWordEntity;
import com.galteno.forum.util.DensityUtil;

public class ShareWordDialog extends Dialog {
    private SimpleDraweeView imageView;
    private TextView contentText;
    private TextView fromText;
    private Button jumpButton;
    private ImageView closeButton;
    private Context context ;

    public ShareWordDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.initView();
    }

    private void initView() {

        setContentView(R.layout.dialog_share_word);
        // A touch outside doesn't close the dialog; the close icon wired in showWord dismisses it.
        setCanceledOnTouchOutside(false);

        imageView =  (com.facebook.drawee.view.SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        contentText = findViewById(R.id.tv_content);
        fromText = findViewById(R.id.tv_from);
        jumpButton = findViewById(R.id.btn_jump);
        closeButton = findViewById(R.id.imv_close);

    }

    public void showWord(CheckShareWordEntity entity){
        // With a null entity or null data, the views keep their earlier contents and no button
        // listeners are set, but the dialog is still shown.
        if(entity!=null&&entity.getData()!=null){
            final CheckShareWordEntity.DataBean data = entity.getData();
            ImageLoader.display( imageView, data.getImage(),300,300);
            contentText.setText(data.getTitle());
            if(!TextUtils.isEmpty(data.getFrom_username())){
                fromText.setText(String.format(context.getString(R.string.laizixxxdeshouling),data.getFrom_username()));
            }else {
                // Clearing the text stops a sender from an earlier call from showing when the new
                // data has none.
                fromText.setText("");
            }

            jumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the data captured when showWord ran, so each call replaces the target
                    // set by the previous one.
                    Intent intent = DensityUtil.createJumpIntent(context, data.getDirect(),null);
                    context.startActivity(intent);
                    dismiss();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        show();
    }


}
