/*
 * Account entity that extends BaseDataEntity with a custom id, an owner flag, a token string, a
 * site id and a nested UserInfo, all held and returned as given.
 */
package com.drabetro.cloud.kitchen.entity;

import com.drabetro.ctmediacloud.base.BaseDataEntity;

public class KitchenAccountEntity extends BaseDataEntity {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible after compatible field
     * changes, as long as this value stays unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * custom_id and site_id are held as strings, not numbers.
     */
    private String custom_id;
    /**
     * The owner flag is an int rather than a boolean.
     */
    private int is_owner;
    private String rongtoken;
    private String site_id;
    private UserInfo user_info;

    public String getCustom_id() {
        return custom_id;
    }

    public int getIs_owner() {
        return is_owner;
    }

    public String getRongtoken() {
        return rongtoken;
    }

    public String getSite_id() {
        return site_id;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public void setIs_owner(int is_owner) {
        this.is_owner = is_owner;
    }

    public void setRongtoken(String rongtoken) {
        this.rongtoken = rongtoken;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

}
