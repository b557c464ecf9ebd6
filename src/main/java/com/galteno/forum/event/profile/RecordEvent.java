/*
 * One mutable type carries every kind of profile edit, chosen by type. Each kind fills only the
 * fields it needs through setters, so readers should read the fields that match type and expect
 * the rest at null or 0.
 */
package com.galteno.forum.event.profile;

import com.galteno.forum.entity.my.AudioInfoEntity;
import com.galteno.forum.entity.my.BasicInfoEntity;
import com.galteno.forum.entity.my.PhotoInfoEntity;

/**
 * 编辑资料页的单项修改。type:
 * 1 身高 2 体重 3 学历 4 职业 5 收入 6 住房 7 车 8 情感 9 期望 10 宣言 （content 文本，index 选项）
 * 11 删除照片（content 照片id，localPath 本地文件） 12 照片上传完成 13 照片重排 14 隐藏封面提示
 * 15 语音 17 性别 18 基本资料 19 交友照片上传失败
 */
public class RecordEvent {
    private int type;
    private String content;
    private int index;
    private String localPath;
    private PhotoInfoEntity photo;
    private AudioInfoEntity audio;
    private BasicInfoEntity basicInfo;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * setData is overloaded for photo and audio; the argument's declared type picks which field is
     * written, so a photo never overwrites the audio slot.
     */
    public void setData(PhotoInfoEntity photo) {
        this.photo = photo;
    }

    public PhotoInfoEntity getPhoto() {
        return photo;
    }

    public void setData(AudioInfoEntity audio) {
        this.audio = audio;
    }

    public AudioInfoEntity getAudio() {
        return audio;
    }

    /**
     * Named setInfo rather than setData, so basic info goes into its own field.
     */
    public void setInfo(BasicInfoEntity basicInfo) {
        this.basicInfo = basicInfo;
    }

    public BasicInfoEntity getBasicInfo() {
        return basicInfo;
    }
}
