/*
 * Links one int user id to a list of gift entries, each holding a count and a cover string; gifts
 * stays null until set.
 */
package com.galteno.forum.entity.my;

import java.util.List;

public class CompanyGiftItemEntity {
    private int user_id;
    private List<HeadGiftsItemEntity> gifts;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public List<HeadGiftsItemEntity> getGifts() {
        return gifts;
    }

    public void setGifts(List<HeadGiftsItemEntity> gifts) {
        this.gifts = gifts;
    }
}
