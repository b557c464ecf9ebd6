/*
 * Serializable bean pairing an int optionid with a content string. optionid reads 0 until set, so
 * a 0 cannot tell an unset value from a real id of 0.
 */
package com.galteno.forum.entity.forum;

import java.io.Serializable;

public class MultiLevelEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private int optionid;

    public int getOptionid() {
        return optionid;
    }

    public void setOptionid(int optionid) {
        this.optionid = optionid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
