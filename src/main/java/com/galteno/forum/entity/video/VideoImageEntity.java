/*
 * Holds one thumbnail path fixed at construction and a mutable async flag.
 */
package com.galteno.forum.entity.video;

/**
 * 剪辑视频时的一帧缩略图：图片路径，以及是否已在生成
 */
public class VideoImageEntity {

    private String imagePath;
    private boolean async;

    public VideoImageEntity(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isAsync() {
        return async;
    }

    /**
     * Only this field can change after construction; it starts false.
     */
    public void setAsync(boolean async) {
        this.async = async;
    }
}
