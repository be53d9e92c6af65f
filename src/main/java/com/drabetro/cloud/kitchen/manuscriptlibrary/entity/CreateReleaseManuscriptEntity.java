/*
 * Adds a category id and a channel id to the manuscript-creation fields of the base entity; both
 * are plain ints that stay 0 until set.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.entity;

import com.drabetro.cloud.kitchen.generalmanuscript.BaseCreateManuscriptEntity;

public class CreateReleaseManuscriptEntity extends BaseCreateManuscriptEntity {

    private int category_id;

    private int channel_id;

    public int getCategory_id() {
        return category_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }
}
