/*
 * Callback for five audio manuscript events, each given a string key and the UploadResultEntity
 * involved.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;

/**
 * 稿件操作事件监听接口
 */
public interface ManuscriptActionListener {
    void onAudioSubmitted(String id, UploadResultEntity audioEntity);

    /**
     * Same arguments as onAudioSubmitted, plus an extra int code.
     */
    void onAudioSubmittedWithCode(String param, UploadResultEntity audioEntity, int code);

    void onAudioRevoked(String params, UploadResultEntity audioEntity);

    void onAudioApproved(String params, UploadResultEntity audioEntity);

    void onAudioRejected(String params, UploadResultEntity audioEntity);
}
