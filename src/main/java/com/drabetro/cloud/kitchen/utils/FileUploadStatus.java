/*
 * Four upload stages: preparing, in progress, failed and succeeded.
 */
package com.drabetro.cloud.kitchen.utils;

import java.io.Serializable;

public enum FileUploadStatus implements Serializable {
    //准备上传
    PREPARE_UPLOAD,
    //上传中
    UPLOADING,
    //上传失败
    UPLOAD_FAILED,
    //上传成功
    UPLOAD_SUCCESS
}
