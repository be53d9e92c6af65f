package com.drabetro.cloud.kitchen.nickupload;

/**
 * Upload state of a file.
 *   上传文件状态
 */
public enum NickUploadFileState {
    /**
     * uploadNext picks up only UPLOADING and WAITING_UPLOAD entries.
     */
    UPLOAD_FAIL, UPLOAD_SUCCESS, WAITING_UPLOAD, UPLOADING
}
