/*
 * Handles the reply to the request for a unique server file name that comes before a resumable
 * audio or video upload. On success the name is stored, videoState 1 records that this step is
 * done, and the first piece is requested. On failure the name request is repeated or the entity is
 * failed according to the stored retry policy.
 */
package com.drabetro.reporter.service;

import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.model.SuCaiSendEntity;
import com.drabetro.reporter.model.SuCaiUpload;
import com.drabetro.reporter.model.UploadFileEntity;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.XmlUtils;
import com.google.gson.Gson;

import java.io.FileInputStream;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

class PathUploadCallback implements ReporterApi.UploadCallback<String> {
    final UploadService uploadService;
    final UploadFileEntity uploadEntity;

    PathUploadCallback(UploadService uploadService, UploadFileEntity uploadFileEntity) {
        this.uploadService = uploadService;
        this.uploadEntity = uploadFileEntity;
    }

    @Override
    public void onSuccess(String result) {
        uploadService.retryCount = 0;
        // videoState 1 makes uploadNextFile resume with pieces instead of asking for a name again.
        uploadEntity.setVideoState(1);
        uploadEntity.setFilename(result);
        try (FileInputStream is = new FileInputStream(uploadService.currentFile)) {
            // A file shorter than one chunk goes as a single piece (index -1): with the default
            // 1,000,000, a 600,000-byte file takes that path, while a 2,500,000-byte file starts
            // at piece 0.
            if (is.available() < uploadService.chunkSize) {
                uploadService.uploadChunk(-1,uploadEntity);
            }else {
                uploadService.uploadChunk(0,uploadEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {

        uploadService.retryPolicy = XmlUtils.getInstance(uploadService).getString("autoupdate_info", uploadService.getString(R.string.no_repetition));

        if (uploadService.retryPolicy.equals(uploadService.getString(R.string.three_times))) {
            if (uploadService.retryCount < 3) {
                // A retry asks for the name again, not for a piece.
                uploadService.uploadSingleFile(uploadEntity);
                uploadService.retryCount++;
            }else {
                uploadService.retryCount = 0;
                uploadEntity.setTime(uploadService.currentDate());
                uploadEntity.setUploadState(-1);
                SuCaiSendEntity sendEntity = new SuCaiSendEntity();
                sendEntity.setFail(true);
                sendEntity.setTag(uploadEntity.getPath());
                sendEntity.setUploadState(-1);
                String json = new Gson().toJson(SuCaiUpload.suCaiEntities);
                PrefsUtils.putValue(uploadService,"sucaihuichuan", json);
                EventBus.getDefault().post(sendEntity);
                uploadService.handler.sendEmptyMessage(2);
            }
        }else if (uploadService.retryPolicy.equals(uploadService.getString(R.string.unlimited_times))) {
            // Retries come through RetryTask ten seconds later, with no count.
            uploadService.handler.postDelayed(new RetryTask(this),10000);
        }else {
            uploadEntity.setTime(uploadService.currentDate());
            uploadEntity.setUploadState(-1);
            SuCaiSendEntity sendEntity = new SuCaiSendEntity();
            sendEntity.setFail(true);
            sendEntity.setTag(uploadEntity.getPath());
            sendEntity.setUploadState(-1);
            String json = new Gson().toJson(SuCaiUpload.suCaiEntities);
            PrefsUtils.putValue(uploadService,"sucaihuichuan", json);
            EventBus.getDefault().post(sendEntity);
            uploadService.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onProgress(long total, long current, boolean uploading, String path) {

    }

}
