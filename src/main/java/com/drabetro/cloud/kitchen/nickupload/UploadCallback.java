/*
 * Receives an upload's progress and its final result, each call tagged with the upload's key.
 */
package com.drabetro.cloud.kitchen.nickupload;

/**
 * 上传回调
 */

public interface UploadCallback {

    void onSuccess(String key, String url);

    void onFailure(String key, String message);

    void onProgress(String key, double percent);

}
