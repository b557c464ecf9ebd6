/*
 * Holds a list of TipMessageEntity alongside whatever BaseResultEntity supplies. data starts as an
 * empty ArrayList, so getData() is non-null unless it is set to null.
 */
package com.galteno.forum.entity.my;

import com.galteno.forum.entity.BaseResultEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论通知列表（user/message-list）
 */
public class TipMessageListEntity extends BaseResultEntity {
    private List<TipMessageEntity> data = new ArrayList<>();

    public List<TipMessageEntity> getData() {
        return data;
    }

    public void setData(List<TipMessageEntity> data) {
        this.data = data;
    }
}
