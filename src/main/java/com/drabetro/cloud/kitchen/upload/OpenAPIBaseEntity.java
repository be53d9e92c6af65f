/*
 * Holds the upload parameters for one file as a Serializable bean with only getters and setters:
 * custom id, site id, folder id, file type and local path. ImageUploadTask reads the custom id,
 * site id and file path, and takes its folder id from preferences or its own field rather than
 * from here.
 */
package com.drabetro.cloud.kitchen.upload;

import java.io.Serializable;

public class OpenAPIBaseEntity implements Serializable {

    private String customId;
    private String siteId;
    private String folderId;

    private String fileType;
    private String filePath;

    public String getCustomId() {
        return customId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
