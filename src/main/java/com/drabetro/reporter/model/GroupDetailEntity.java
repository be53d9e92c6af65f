/*
 * Pairs a group's UserGroup info with its Friend member list on top of the BaseResultEntity
 * fields; members compare and hash by customid.
 */
package com.drabetro.reporter.model;

import com.drabetro.ctmediacloud.base.BaseResultEntity;

import java.util.List;

public class GroupDetailEntity extends BaseResultEntity {
    private List<Friend> custominfo;
    private UserGroup groupinfo;

    public List<Friend> getCustominfo() {
        return custominfo;
    }

    public UserGroup getGroupinfo() {
        return groupinfo;
    }

    public void setCustominfo(List<Friend> custominfo) {
        this.custominfo = custominfo;
    }

    public void setGroupinfo(UserGroup groupinfo) {
        this.groupinfo = groupinfo;
    }
}
