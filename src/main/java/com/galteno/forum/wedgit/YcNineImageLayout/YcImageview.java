/*
 * Shows one attachment image of a feed entity and draws two overlays on it: a "GIF" badge at the
 * bottom-right when the attachment URL is a GIF, and a dimmed "+N" count when setTotalNum got a
 * positive value. bind or bindResized stores the entity and position, turns the attachment URL
 * into a loadable URI and hands a Fresco request to the view. The same fields are read later by
 * onDraw and by the click listener, so one of the bind methods must run before the view draws or
 * is tapped. A tap opens a link, a photo viewer or an ad target depending on the entity.
 */
package com.galteno.forum.wedgit.YcNineImageLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galteno.forum.activity.Pai.PaiDetailActivity;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.galteno.forum.util.StaticUtil;
import com.galteno.forum.util.AdStatistics;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class YcImageview extends SimpleDraweeView {

    /**
     * Badge size and its text size are fixed at construction from 25dp and reused on every draw.
     */
    private   int badgeWidth;
    private   int badgeHeight;
    private  Paint gifPaint;
    private int position;

    private List<AttachesEntity> attaches;
    private InfoFlowPaiEntity entity;
    /**
     * Starts at -1, so no count overlay is drawn until setTotalNum is called with a value above 0.
     */
    private int totalNum = -1;

    private int  textSize;
    private Paint countPaint;
    private Random random;


    public YcImageview(Context context) {
        this(context, null);
    }

    public YcImageview(Context context, AttributeSet attributeSet) {
       this(context,attributeSet,0);
    }

    /**
     * The constructor picks one random placeholder and uses it for both the loading and failure
     * states, so a failed image looks the same as one still loading.
     */
    public YcImageview(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        GenericDraweeHierarchy hierarchy = this.getHierarchy();
        if (random==null){
            random=new Random();
        }
        //设置占位图
        Drawable drawable  = StaticUtil.placeholderDrawables[random.nextInt(7)];
        // random.nextInt(7) picks index 0 to 6, so StaticUtil.placeholderDrawables needs at least
        // 7 entries.
        hierarchy.setPlaceholderImage(drawable);
        //设置失败图
        hierarchy.setFailureImage(drawable);

        // Example at density 2: badgeWidth 50px, badgeHeight (int)(50*0.6) = 30px, textSize
        // (int)(30*0.7) = 21px.
        badgeWidth = dpToPx(getContext(),25);
        badgeHeight =(int)( badgeWidth*0.6f);
        textSize=(int) (badgeHeight*0.7f);
    }


    /**
     * Loads the attachment at full size; attaches.get(position) throws if position is outside the
     * entity's attachment list.
     */
    public void bind(InfoFlowPaiEntity entity,int position){
        this.entity=entity;
        attaches = entity.getAttaches();
        this.position=position;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(resolveUrl(attaches.get(position).getUrl()))).build();
        // Passing the old controller lets Fresco reuse it when this view is recycled, instead of
        // building a new one.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request)
                .build();
        this.setController(controller);
        if (clickListener != null) {
            setOnClickListener(clickListener);
        }
    }

    /**
     * invalidate is called so the badge and count overlays are redrawn for the new attachment.
     */
    public void bindResized(InfoFlowPaiEntity entity,int position){
        this.entity=entity;
        attaches = entity.getAttaches();
        this.position=position;
        invalidate();

        // The decode options ask for a preview frame, and for animated images they use the last
        // frame for that preview.
        ImageDecodeOptions imageRequest= ImageDecodeOptions.newBuilder().setUseLastFrameForPreview(true).setDecodePreviewFrame(true).build();
        //设置压缩大小
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(resolveUrl(attaches.get(position).getUrl())))
                .setResizeOptions(new ResizeOptions(300, 300))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE)
                .setImageDecodeOptions(imageRequest)
                .build();
        PipelineDraweeController draweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                      .setOldController(getController())
                      .setImageRequest(request)
                      .setTapToRetryEnabled(false)
                      .build();
        this.setController(draweeController);
        if (clickListener != null) {
            setOnClickListener(clickListener);
        }
    }

    /**
     * Created when the view is constructed, so it is already set when bind or bindResized attaches
     * it; it reads entity and position only when a tap happens.
     */
    private ItemClickListener clickListener = new ItemClickListener();

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    private String resolveUrl(String s)  {
        if (s.contains("file://")){
            s = s.replace("file://", "");
        }
        // Local storage paths are rebuilt as a file URI prefixed with the package name and the
        // path from ImageUtils.convertLocalPath.
        if(s.startsWith("/storage/")){
            return "file://"+getContext().getPackageName()+"/"+ImageUtils.convertLocalPath(s);
        }else{
            // All other strings, remote URLs included, are passed to ImageUrlUtils.formatUrl.
            return com.wangjing.utilslibrary.ImageUrlUtils.formatUrl(""+s);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so both overlays end up on top of it.
        super.onDraw(canvas);
        //GIF角标
        if (com.wangjing.utilslibrary.ImageUrlUtils.isGif(""+attaches.get(position).getUrl())){
            // The paint is created on the first GIF draw and then reused; only its colour changes
            // between the rectangle and the text.
            if (gifPaint==null){
                gifPaint = new Paint();
                gifPaint.setAntiAlias(true);
                gifPaint.setTextSize(textSize);
            }

            int width = getWidth();
            int height = getHeight();
            gifPaint.setColor(Color.parseColor("#6082AA"));

            // The badge fills the bottom-right corner, badgeWidth wide and badgeHeight tall,
            // measured from the current view size.
            canvas.drawRect(width-badgeWidth,height-badgeHeight,width,height,gifPaint);
            gifPaint.setColor(Color.WHITE);
            // The text starts 0.2 of a badge width inside the badge's left edge, with its baseline
            // 0.25 of the badge height above the bottom.
            canvas.drawText("GIF",width-badgeWidth*0.8f,height-badgeHeight*0.25f,gifPaint);
        }
        if (totalNum > 0) {
            if (countPaint == null) {
                countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                countPaint.setColor(Color.WHITE);
                countPaint.setTextSize(DensityUtil.sp2px(getContext(), 21));
                countPaint.setTextAlign(Paint.Align.CENTER);
            }
            // Covers the whole image, GIF badge included, with translucent black before the count
            // is drawn.
            canvas.drawColor(Color.parseColor("#64000000"));
            // Subtracting half of (bottom + top) moves the baseline so the glyphs sit centred; for
            // example, height 200, top -40 and bottom 10 give 100 - (-30)/2 = 115.
            float yPos = (getHeight() / 2) - (countPaint.getFontMetrics().bottom + countPaint.getFontMetrics().top) / 2;
            canvas.drawText("+" + totalNum, getWidth() / 2, yPos, countPaint);
        }
    }


     /**
      * An inner class, so it reads the entity and position of the view it belongs to at the moment
      * of the tap.
      */
     class ItemClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if (entity.getIs_ad() != 1) {
                // A single attachment of type 2 opens its direct link, and isFastClick drops rapid
                // repeat taps; any other case opens the photo viewer at this view's position.
                if (entity.getAttaches().size() == 1 && entity.getAttaches().get(0).getType() == 2) {
                    if (DensityUtil.isFastClick()) return;
                    DensityUtil.openUrl(getContext(), entity.getAttaches().get(0).getDirect(), false);
                } else {
                    Intent intent = new Intent(getContext(), PhotoSeeAndSaveActivity.class);
                    // The cast requires the runtime list object to be Serializable, otherwise a
                    // ClassCastException is thrown here.
                    intent.putExtra("photo_list", (Serializable) entity.getAttaches());
                    intent.putExtra("position", position);
                    getContext().startActivity(intent);
                }
            } else {
                if (entity.getIs_ad() == 1) {
                    // Ad entities jump by their target type, id and URL, and each tap also sends
                    // an ad statistics report with the entity id.
                    DensityUtil.jumpByType(getContext(), entity.getTo_type(), ""+entity.getTo_id(), "", entity.getTo_url(), 0, "");
                    AdStatistics.report(getContext(),0,"5_2",String.valueOf(entity.getId()));
                } else {
                    Intent intent = new Intent(getContext(), PaiDetailActivity.class);
                    intent.putExtra("id", ""+entity.getId());
                    getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Rounds to the nearest pixel the same way as WeatherIconUtils.dpToPx.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
