/*
 * A Department that carries an extra integer channel type, exposed through a plain getter and
 * setter.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import com.drabetro.cloud.kitchen.contacts.entity.Department;

public class ChannelEntity extends Department {
    public int getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(int channel_type) {
        this.channel_type = channel_type;
    }

    private int channel_type;
}
