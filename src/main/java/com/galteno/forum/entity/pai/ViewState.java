/*
 * Keeps a tab's list state in plain fields. A new instance starts at page 1, with position and
 * offset at 0 and footState at 1103. Nothing clamps page below 1 or otherwise validates the
 * values.
 */
package com.galteno.forum.entity.pai;

/**
 * 一个标签页的列表状态：页码、离开时的位置与偏移、尾部状态
 */
public class ViewState {
    private int page = 1;
    private int position;
    private int offset;
    private int footState = 1103;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getFootState() {
        return footState;
    }

    public void setFootState(int footState) {
        this.footState = footState;
    }
}
