/*
 * One event type the upload service uses for progress, failures, commits and selections. eventName
 * tells the receiver which other fields are filled. The untyped data field is read back through
 * typed getters that cast it, so a receiver checks getType first and then calls only the getter
 * that matches that name.
 */
package com.galteno.forum.event.upload;

import com.galteno.forum.classify.entity.CommitResultEntity;
import com.galteno.forum.entity.forum.SortTypeEntity;
import java.util.List;

/**
 * 上传服务的进度 / 结果。eventName 如 classify_qiniu_key、upload_image_progress、image_upload_fail、mu_commite；
 * data 随 eventName 不同而不同。single_select：发帖分类字段 kindId 选中了选项 optionId（content）。
 */
public class UploadEvent {
    private String eventName;
    private Object data;
    /**
     * progress is a plain double with no range check in this class.
     */
    private double progress;
    private String content;
    private int optionId;
    private int kindId;
    private SortTypeEntity.DataBean selectData;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Returns eventName; the getter is named differently from the field, so dispatch on getType().
     */
    public String getType() {
        return eventName;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** classify_qiniu_key 时的提交数据 */
    public CommitResultEntity getCommitResult() {
        // If data holds anything other than a CommitResultEntity this cast throws
        // ClassCastException; if data is null it returns null.
        return (CommitResultEntity) data;
    }

    /** mu_commite 时选中的选项 */
    @SuppressWarnings("unchecked")
    public List<String> getSelectedList() {
        // At runtime the cast checks only that data is a List. A list with non-String elements
        // passes here and fails later, when an element is read as a String.
        return (List<String>) data;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public double getProgress() {
        return progress;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public int getKindId() {
        return kindId;
    }

    public void setKindId(int kindId) {
        this.kindId = kindId;
    }

    public SortTypeEntity.DataBean getSelectData() {
        return selectData;
    }

    public void setSelectData(SortTypeEntity.DataBean selectData) {
        this.selectData = selectData;
    }
}
