/*
 * Handles the server reply for one piece of a resumable audio or video upload and drives the next
 * step through the shared UploadService fields. A success without a vid means bytes remain: the
 * server's offset is stored, progress is broadcast and the next piece is requested. A vid ends the
 * file, resets the chunk state and hands over to markUploaded. A failure follows the stored
 * autoupdate_info policy: send the same piece again at once, send it again after ten seconds, or
 * mark the entity failed and let the handler stop the service.
 */
package com.drabetro.reporter.service;

import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.model.FileEntity;
import com.drabetro.reporter.model.SuCaiSendEntity;
import com.drabetro.reporter.model.SuCaiUpload;
import com.drabetro.reporter.model.UploadFileEntity;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.XmlUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

class ChunkUploadCallback implements ReporterApi.UploadCallback<FileEntity> {

    final UploadService uploadService;
    final UploadFileEntity uploadEntity;
    /**
     * Piece number this callback answers for; a failure resends this index rather than the
     * service's current chunkIndex, and -1 means the whole file went as one piece.
     */
    final int index;

    ChunkUploadCallback(UploadService uploadService, UploadFileEntity uploadFileEntity, int index) {
        this.uploadService = uploadService;
        this.uploadEntity = uploadFileEntity;
        this.index = index;
    }

    @Override
    public void onSuccess(FileEntity result) {
        // Counted before the vid check so the follow-up request asks for the next piece.
        uploadService.chunkIndex++;
        // 未返回vid时文件尚未传完，继续上传下一片
        if (StringUtils2.isEmpty(result.getVid())) {
            // The server's offset becomes the skip position for the next read in uploadChunk.
            uploadService.uploadOffset = result.getOffset();

            double uploadedDouble = (double) uploadService.uploadOffset;
            double contentLength = (double) uploadService.currentFile.length();


            // Example: an offset of 1,000,000 in a 2,500,000-byte file gives 40.
            int progress = (int) (uploadedDouble  / contentLength * 100);

            uploadEntity.setProgress(progress);

            // 发送进度信息
            SuCaiSendEntity sendEntity = new SuCaiSendEntity();
            sendEntity.setProgress(true);
            sendEntity.setProgress(progress);
            sendEntity.setTag(uploadEntity.getPath());
            String json = new Gson().toJson(SuCaiUpload.suCaiEntities);
            // The whole queue is saved as JSON so the stored progress matches what was just set.
            PrefsUtils.putValue(uploadService, "sucaihuichuan", json);
            EventBus.getDefault().post(sendEntity);
            uploadService.uploadChunk(uploadService.chunkIndex,uploadEntity);
        }else {
            uploadEntity.setId(result.getVid());
            uploadService.retryCount = 0;
            // chunkSize may have been shrunk for the last piece, so it returns to the default
            // before the next file.
            uploadService.chunkSize = 1000000;
            uploadService.chunkIndex = 0;
            uploadService.uploadOffset = 0;
            uploadService.markUploaded(uploadEntity);

        }
    }

    @Override
    public void onProgress(long total, long current, boolean uploading, String path) {
    }

    @Override
    public void onFailure() {
        uploadService.retryPolicy = XmlUtils.getInstance(uploadService).getString("autoupdate_info", uploadService.getString(R.string.no_repetition));
        if (uploadService.retryPolicy.equals(uploadService.getString(R.string.three_times))) {
            // retryCount is shared with the other callbacks; at counts 0, 1 and 2 the piece is
            // sent again, so three retries follow the first failure.
            if (uploadService.retryCount < 3) {
                uploadService.uploadChunk(index,uploadEntity);
                uploadService.retryCount++;
            }else {
                uploadService.retryCount = 0;
                uploadEntity.setUploadState(-1);
                // The reached piece and offset are kept so uploadNextFile can resume this file
                // when its videoState is 1.
                uploadEntity.setVideoCount(uploadService.chunkIndex);
                uploadEntity.setVideoUploadingBytes(uploadService.uploadOffset);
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
        else if (uploadService.retryPolicy.equals(uploadService.getString(R.string.unlimited_times))) {
            uploadService.handler.postDelayed(new ChunkRetryTask(this),10000);
        }else {
            uploadEntity.setUploadState(-1);
            uploadEntity.setVideoCount(uploadService.chunkIndex);
            uploadEntity.setVideoUploadingBytes(uploadService.uploadOffset);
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
}
