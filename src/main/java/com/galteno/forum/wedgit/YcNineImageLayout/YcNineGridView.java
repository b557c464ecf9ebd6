/*
 * Lays out up to nine attachment images of a feed item as child views in a grid. bindData caps the
 * attachments at nine, picks an aspect ratio when there is a single image, computes the row count,
 * and adds or removes pooled children so the child count matches, then requests layout. onMeasure
 * sizes the cells: one large cell scaled by the ratio, or square thirds of the width. onLayout
 * binds each child to the entity and places it by row and column. The imageViews pool keeps every
 * child ever created so later binds reuse them by index.
 */
package com.galteno.forum.wedgit.YcNineImageLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.galteno.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class YcNineGridView extends ViewGroup {

    /**
     * Pool indexed by position; obtainImageView hands these back before creating new ones, so
     * index 8 exists once nine children have ever been requested.
     */
    private List<YcImageview> imageViews;
    //行数
    private int rowCount;
    //列数
    private int columnCount;
    //图片之间的间距
    private int spacing;
    /**
     * Replaced in the constructor by half the screen width, and overwritten again in onMeasure for
     * a single image.
     */
    private int maxImageWidth = 250;

    private int itemWidth;
    private int itemHeight;

    private List<AttachesEntity> attaches;
    private InfoFlowPaiEntity entity;
    /**
     * Width divided by height for a single image; set only when there is one attachment, and the
     * default of 1 gives a square cell.
     */
    private float ratio=1;
    private boolean resizeMode=false;
    //单图宽度模式：0 为屏宽的0.55，其它为屏宽的4/5
    private int imageMode=0;
    private Context context;

    public YcNineGridView(Context context, AttributeSet attributeSet) {
       this(context, attributeSet,0);
    }


    public YcNineGridView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet,defStyle);
        //间距
        spacing = DensityUtil.dp2px(context, 5);
        imageViews=new ArrayList<>();
        this.context=context;
        //计算单个图片的最大宽度
        maxImageWidth =DensityUtil.getScreenWidth(context) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width left for cells after horizontal padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        //判断图片的个数
        if (attaches == null) return;
        if (attaches.size() == 1) {
            if (imageMode==0){
                maxImageWidth = (int)(DensityUtil.getScreenWidth(context)* 0.55f);
            }else{
                maxImageWidth=4*DensityUtil.getScreenWidth(context)/5;
            }

            // 得到图片的宽度
            itemWidth = maxImageWidth <= maxWidth ? maxImageWidth : maxWidth;
            // 根据图片的宽度得到高度
            itemHeight = (int) (itemWidth / ratio);
            //重新判断图的宽高
            if (itemHeight>maxImageWidth){
                // A single image taller than the cap is shrunk to the cap height, and its width
                // scales by the same factor but never below 30%. For example, with cap 550, width
                // 550 and ratio 0.5, the height is 1100 and v is 0.5, so the cell becomes 275 by
                // 550; with ratio 0.2, v is 0.2, so the width is 165.
                float v = maxImageWidth * 1.0f / itemHeight;
                if (v<0.3){
                    itemWidth=(int) (itemWidth*0.3f);
                }else{
                    itemWidth=(int) (itemWidth*v);
                }
                itemHeight=maxImageWidth;
            }
        } else {
            // Multi-image cells are square, three across with two gaps: maxWidth 1000 and spacing
            // 15 give (1000-30)/3 = 323.
            itemWidth = itemHeight = (maxWidth - spacing * 2) / 3;
        }

        // 最后的宽高
        int width = itemWidth * columnCount + spacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
        // rowCount is count/3 rounded up, so 5 images give 2 rows.
        int height = itemHeight * rowCount + spacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, height);
    }


    @Override
    protected void onLayout(boolean l, int t, int r, int rr, int rl) {
        if (attaches == null) return;
        int length = attaches.size();
        // Four images go two per row, forming a 2x2 block with the cell size from onMeasure.
        if (length == 4) {
            columnCount = 2;
        } else {
            columnCount = 3;
        }
        // 放图片
        for (int i = 0; i < length; i++) {
            // bindData has removed children past count-1, so child i belongs to attachment i.
            YcImageview childrenView=(YcImageview) getChildAt(i);

            // Binding runs on every layout pass; resizeMode holds the textModel flag given to
            // bindData.
            if (resizeMode){
                childrenView.bindResized(entity,i);
            }else{
                childrenView.bind(entity, i);
            }

            // 水平
            int cloumnIndex = i % columnCount;
            // 竖直
            int rowIndex = i / columnCount;

            //第几列的左边
            int childLeft = cloumnIndex * (itemWidth + spacing) + getPaddingLeft();
            // 竖直
            int childTop = rowIndex * (itemHeight + spacing) + getPaddingTop();

            // For i=4 with 3 columns, the child lands in column 1, row 1, with left =
            // itemWidth+spacing+paddingLeft.
            int childRight = childLeft + itemWidth;
            int childbottom = childTop + itemHeight;

            //设置每个子view的大小及位置
            childrenView.layout(childLeft, childTop, childRight, childbottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }




    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setData(InfoFlowPaiEntity entity){
        bindData(entity,false,0);
    }

    public void bindData(InfoFlowPaiEntity entity,boolean textModel,int imageMode) {
        this.imageMode=imageMode;
        this.resizeMode=textModel;
        this.entity=entity;
        List<AttachesEntity> entities;
        // subList is a view over the entity's own list.
        if (entity.getAttaches().size()>9){
            entities= entity.getAttaches().subList(0, 9);
        }else{
            entities= entity.getAttaches();
        }
         //如果图片的数量为空，把自己隐藏
        if (entities==null||entities.isEmpty()){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        //获取图片的数量
        int count = entities.size();
        //如果只有一张图把它的长宽比传给ngv
        if (count==1){
            // Ads use a fixed wide ratio; otherwise the ratio comes from the attachment's own
            // dimensions, falling back to square when either is zero so there is no division by
            // zero.
            if (entity.getIs_ad()==1){
                setRatio(2.38095f);
            }else{
                if (entities.get(0).getWidth()==0||entities.get(0).getHeight()==0){
                    setRatio(1);
                }else{
                    setRatio(entities.get(0).getWidth()*1.0f/entities.get(0).getHeight());
                }

            }
        }
        // 默认3列
        columnCount = 3;
        //行数，等于图片总数除3 余0为0否则为1
        rowCount = count / 3 + (count % 3 == 0 ? 0 : 1);


        // The first bind adds one child per image. Later binds compare with the previous
        // attachment count and trim or extend the tail, reusing pooled views.
        if (attaches==null){
            //刚开始什么都没有创建，所以肯定为空
            for (int j = 0; j < entities.size(); j++) {
                addView(obtainImageView(j), generateDefaultLayoutParams());
            }
        }else{
            int oldChildCount = attaches.size();
            //移除还是添加，取决于新的count与原来的childcount谁大
            if (oldChildCount>count){
                //移除
               removeViews(count,oldChildCount-count);
            }else if (oldChildCount<count){
                //添加
                for (int j = oldChildCount; j < count; j++) {
                    addView(obtainImageView(j),generateDefaultLayoutParams());
                }
            }
        }
        // The ninth cell gets an overflow number: 12 attachments give 12-9+1 = 4. Exactly nine
        // resets it to -1.
        if (this.entity.getAttaches().size()>9){
            imageViews.get(8).setTotalNum(this.entity.getAttaches().size()-9+1);
        }else if (count==9){
            imageViews.get(8).setTotalNum(-1);
        }
        // Stored after the child adjustment so the next bind compares against this count.
        this.attaches=entities;
        //重新调用onmeasure,onlayout重新布局
        requestLayout();
    }


    /**
     * Callers ask for indices in ascending order from 0 or the old count, so a newly created view
     * is added at exactly the requested index.
     */
    private YcImageview obtainImageView(int index) {
        //复用已创建的imageview
        if (index < imageViews.size()) {
                     YcImageview ycImageview  = imageViews.get(index);
                    ycImageview.setTotalNum(-1);
                     return ycImageview;
        }
        YcImageview imageView = new YcImageview(getContext());
        imageView.setTotalNum(-1);
        imageViews.add(imageView);

        return imageView;
    }


}
