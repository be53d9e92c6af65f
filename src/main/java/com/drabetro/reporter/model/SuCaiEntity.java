/*
 * Groups a draft's tags string, its list of UploadFileEntity files and an int number. The empty
 * constructor leaves them null, null and 0. The three-argument one sets all three and keeps the
 * caller's list object itself, so later changes to that list show through getUploadFiles.
 */
package com.drabetro.reporter.model;

import java.util.List;

/**
 * 存草稿的实体类
 */

public class SuCaiEntity {
    private String tags;

    public SuCaiEntity() {
    }

    public int getNumber() {
        return number;
    }

    public String getTags() {
        return tags;
    }

    public List<UploadFileEntity> getUploadFiles() {
        return uploadFiles;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUploadFiles(List<UploadFileEntity> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    public SuCaiEntity(String tags, List<UploadFileEntity> uploadFiles, int number) {
        this.tags = tags;
        this.uploadFiles = uploadFiles;
        this.number = number;
    }

    private List<UploadFileEntity> uploadFiles;

    private int number;
}
