/*
 * Describes one app entry with an int id, name, description, icon link, local image path, int
 * picture id and link, all held as plain fields without validation. Unlike most models here it
 * does not implement Serializable.
 */
package com.drabetro.reporter.model;

public class AppsModel {
    private int appid;
    private String descrition;
    private String iconurl;
    private String localImagePath;
    private String name;
    private int picId;
    private String url;

    public AppsModel() {
    }

    public int getAppid() {
        return appid;
    }

    public String getDescrition() {
        return descrition;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public String getName() {
        return name;
    }

    public int getPicId() {
        return picId;
    }

    public String getUrl() {
        return url;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setDescrition(String descrition) {
        this.descrition = descrition;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Assigns through setUrl, setName and setPicId rather than the fields, so construction follows
     * the same path as later updates; appid stays 0 and descrition, iconurl and localImagePath
     * stay null.
     */
    public AppsModel(String name, String url, int picId) {
        super();
        setUrl(url);
        setName(name);
        setPicId(picId);
    }

}
