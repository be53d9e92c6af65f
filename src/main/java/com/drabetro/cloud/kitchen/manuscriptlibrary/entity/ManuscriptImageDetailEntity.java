/*
 * Gallery item that tracks a local upload: a local file path, an upload status that starts at
 * PREPARE_UPLOAD, a progress value, an add-to-list flag and an offset. ManuscriptImageAdapter
 * moves the status to UPLOADING, UPLOAD_FAILED or UPLOAD_SUCCESS, and on success fills url and id
 * from the upload result.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.entity;

import com.drabetro.cloud.kitchen.utils.FileUploadStatus;

public class ManuscriptImageDetailEntity extends GalleryItemEntity {
    private String filePath;
    private FileUploadStatus uploadState = FileUploadStatus.PREPARE_UPLOAD;
    private int progress;
    private boolean isAddUploadList;
    private int offset;

    public ManuscriptImageDetailEntity(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Here the caller chooses the status, so it can start past PREPARE_UPLOAD, or be null if null
     * is passed; url and desc are fields inherited from the base class.
     */
    public ManuscriptImageDetailEntity(String url, String desc, FileUploadStatus uploadState) {
        this.url = url;
        this.desc = desc;
        this.uploadState = uploadState;
    }

    public ManuscriptImageDetailEntity() {
    }


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public FileUploadStatus getUploadState() {
        return uploadState;
    }

    public void setUploadState(FileUploadStatus uploadState) {
        this.uploadState = uploadState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isAddUploadList() {
        return isAddUploadList;
    }

    public void setAddUploadList(boolean addUploadList) {
        isAddUploadList = addUploadList;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
