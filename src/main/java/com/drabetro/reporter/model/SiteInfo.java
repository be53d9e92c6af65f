/*
 * Describes one site: a display name, several id strings, cloud connection settings and a
 * selection flag. The empty constructor leaves every field null, 0 or false, and the two-argument
 * one fills only name and site_id. Each getter returns its own field with no fallback between the
 * look-alike ids, so reading siteid after the two-argument constructor still gives null.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class SiteInfo implements Serializable {
    private String id;
    private String name;
    private String siteid;
    private String site_id;
    private String customid;

    private String cloud_app_id;
    private String cloud_app_secret;
    private int cloud_id;
    private String cloud_api_url;
    private String custom_id;

    /**
     * Exposed through isSelect and setSelect, which makes it a boolean property named select.
     */
    private boolean isSelect;

    public SiteInfo() {

    }

    public boolean isSelect() {
        return isSelect;
    }

    public String getCustom_id() {
        return custom_id;
    }


    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCloud_app_secret() {
        return cloud_app_secret;
    }

    public void setCloud_app_secret(String cloud_app_secret) {
        this.cloud_app_secret = cloud_app_secret;
    }

    public String getCloud_app_id() {
        return cloud_app_id;
    }

    public void setCloud_app_id(String cloud_app_id) {
        this.cloud_app_id = cloud_app_id;
    }

    public int getCloud_id() {
        return cloud_id;
    }

    public void setCloud_id(int cloud_id) {
        this.cloud_id = cloud_id;
    }

    public String getCloud_api_url() {
        return cloud_api_url;
    }

    public void setCloud_api_url(String cloud_api_url) {
        this.cloud_api_url = cloud_api_url;
    }


    public String getCustomid() {
        return customid;
    }

    public void setCustomid(String customid) {
        this.customid = customid;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    /**
     * The second argument lands in site_id, not id or siteid: new SiteInfo("Main", "5") gives
     * getSite_id() equal to "5" while getId() returns null.
     */
    public SiteInfo(String name, String id) {
        this.name = name;
        this.site_id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }
}
