/*
 * Carries one item of an image collection. It holds content, description, id, image link and title
 * strings, the int fields flag, local_url and position, and a scratch string tempStr. All are read
 * and written through accessors with no checks.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class AtlasEntity implements Serializable {
    private String content;
    private String description;
    private String id;
    private String imgurl;
    private String title;

    private int flag;
    private int local_url;
    /**
     * element position
     */
    private int position;
    /**
     * Starts as an empty string rather than null, so it can be compared or appended to without a
     * null check unless setTempStr(null) is called.
     */
    private String tempStr = "";

    /**
     * Leaves every String except tempStr null and every int at 0.
     */
    public AtlasEntity() {

    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public int getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getLocal_url() {
        return local_url;
    }

    public int getPosition() {

        return position;
    }

    public String getTempStr() {
        return tempStr;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setLocal_url(int local_url) {
        this.local_url = local_url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTempStr(String tempStr) {
        this.tempStr = tempStr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets only content, description, id and imgurl; title stays null, tempStr stays "", and flag,
     * local_url and position stay 0.
     */
    public AtlasEntity(String content, String description, String id, String imgurl) {
        super();
        this.content = content;
        this.id = id;
        this.imgurl = imgurl;
        this.description = description;
    }

}
