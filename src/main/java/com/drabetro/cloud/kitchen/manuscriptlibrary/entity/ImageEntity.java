/*
 * Serializable holder for one image: a url, an id, vid, a file name, an upload key, an int
 * position and the flags isLast, successed and isNetworkPicture. It has no behavior beyond getters
 * and setters. Each constructor fills only its own subset of fields and leaves the rest at null,
 * false or 0.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.entity;

import java.io.Serializable;

/**
 * 图片实体类
 *
 */
public class ImageEntity implements Serializable {
    private String vid;
    private String url;
    private boolean isLast;
    private int position;
    private String id;
    private String fileUploadUnique;
    private String fileName;
    private boolean successed;
    private boolean isNetworkPicture;

    public ImageEntity() {
    }

    ;

    public ImageEntity(String url) {
        this.url = url;
    }

    /**
     * Sets the file name and the network flag; successed stays false and fileUploadUnique stays
     * null.
     */
    public ImageEntity(String id, String url, String fileName, boolean isNetworkPicture) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.isNetworkPicture = isNetworkPicture;
    }

    /**
     * Sets the success flag; fileName stays null here and isNetworkPicture stays false.
     */
    public ImageEntity(String id, String url, boolean successed) {
        this.id = id;
        this.url = url;
        this.successed = successed;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUploadUnique() {
        return fileUploadUnique;
    }

    public void setFileUploadUnique(String fileUploadUnique) {
        this.fileUploadUnique = fileUploadUnique;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    public boolean isNetworkPicture() {
        return isNetworkPicture;
    }

    /**
     * Only stores the flag; nothing in this class reads it to change url or fileName.
     */
    public void setNetworkPicture(boolean networkPicture) {
        isNetworkPicture = networkPicture;
    }
}
