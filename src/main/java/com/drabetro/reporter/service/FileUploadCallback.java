/*
 * Handles the reply to a single-request upload of an image or mediazip entity. Progress callbacks
 * store and broadcast a percentage held below 100; success records the returned url and id, marks
 * the entity done and moves on to the next file. Failure follows the stored retry policy, retrying
 * through uploadMedia with the same folder id.
 */
package com.drabetro.reporter.service;

import android.util.Log;

import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.model.FileEntity;
import com.drabetro.reporter.model.SuCaiSendEntity;
import com.drabetro.reporter.model.SuCaiUpload;
import com.drabetro.reporter.model.UploadFileEntity;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.XmlUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

class FileUploadCallback implements ReporterApi.UploadCallback<FileEntity> {

    final UploadService uploadService;
    final UploadFileEntity uploadEntity;
    final String folderId;

    FileUploadCallback(UploadService uploadService, UploadFileEntity uploadEntity, String folderId) {
        this.uploadService = uploadService;
        this.uploadEntity = uploadEntity;
        this.folderId = folderId;
    }

    @Override
    public void onSuccess(FileEntity result) {
        uploadEntity.setUrl(result.getUrl());
        uploadEntity.setId(result.getId());
        // State 1 is the one uploadNextFile skips, so this entity will not be picked again.
        uploadEntity.setUploadState(1);
        // 发送上传完成信息，以便刷新UI
        SuCaiSendEntity sendEntity = new SuCaiSendEntity();
        sendEntity.setTag(uploadEntity.getPath());
        sendEntity.setProgress(true);
        EventBus.getDefault().post(sendEntity);


        // Cleared so the next file starts with a full set of retries.
        uploadService.retryCount = 0;

        uploadService.uploadNextFile();
    }

    @Override
    public void onProgress(long total, long current, boolean uploading, String path) {
        // Progress is ignored once the service's file list is empty.
        if (uploading && uploadService.uploadFiles.size() > 0) {
            Log.i("delete", "    path=" + path);

            // Multiplying before dividing keeps integer precision: 512 of 2,048 bytes gives 25.
            int progress = (int) ((current * 100) / total);
            SuCaiSendEntity sendEntity = new SuCaiSendEntity();
            // A finished transfer still waits for the server reply, so 100 is reported as 99 and
            // the date is stamped; the final state comes from onSuccess.
            if(progress >= 100){
                uploadEntity.setTime(uploadService.currentDate());
                progress = progress - 1;
            }
            uploadEntity.setProgress(progress);
            sendEntity.setProgress(true);
            sendEntity.setProgress(progress);
            sendEntity.setTag(uploadEntity.getPath());
            String json = new Gson().toJson(SuCaiUpload.suCaiEntities);
            PrefsUtils.putValue(uploadService, "sucaihuichuan", json);
            EventBus.getDefault().post(sendEntity);
        }
    }

    @Override
    public void onFailure() {
        String retryPolicy = XmlUtils.getInstance(uploadService).getString("autoupdate_info", uploadService.getString(R.string.no_repetition));

        // With no retries the entity is marked failed (-1), the queue is saved and message 2 stops
        // the service with the failure dialog.
        if (retryPolicy.equals(uploadService.getString(R.string.no_repetition))) {
            uploadEntity.setTime(uploadService.currentDate());
            uploadEntity.setUploadState(-1);
            SuCaiSendEntity sendEntity = new SuCaiSendEntity();
            sendEntity.setFail(true);
            sendEntity.setTag(uploadEntity.getPath());
            String json = new Gson().toJson(SuCaiUpload.suCaiEntities);
            PrefsUtils.putValue(uploadService, "sucaihuichuan", json);
            EventBus.getDefault().post(sendEntity);
            uploadService.handler.sendEmptyMessage(2);
        } else if (retryPolicy.equals(uploadService.getString(R.string.three_times))) {
            // Same shared counter as the other callbacks: three immediate retries, then failure.
            if (uploadService.retryCount < 3) {
                uploadService.uploadMedia(folderId, uploadEntity);
                uploadService.retryCount++;
            } else {
                uploadEntity.setTime(uploadService.currentDate());
                uploadService.retryCount = 0;
                uploadEntity.setUploadState(-1);
                SuCaiSendEntity sendEntity = new SuCaiSendEntity();
                sendEntity.setFail(true);
                sendEntity.setTag(uploadEntity.getPath());
                String json = new Gson().toJson(SuCaiUpload.suCaiEntities);
                PrefsUtils.putValue(uploadService, "sucaihuichuan", json);
                EventBus.getDefault().post(sendEntity);
                uploadService.handler.sendEmptyMessage(2);
            }
        } else if (retryPolicy.equals(uploadService.getString(R.string.unlimited_times))) {
            // Each failure posts a fresh retry ten seconds later, with no limit on the count.
            uploadService.handler.postDelayed(new FileRetryTask(this), 10000);
        }
    }
}
