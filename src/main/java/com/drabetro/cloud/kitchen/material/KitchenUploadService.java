/*
 * Runs a background queue that uploads the attachments of the materials held in the shared
 * SuCaiUpload.materialEntities list, one file at a time, starting with the material at the head.
 * onStartCommand takes that head material and calls uploadNext, which starts a FileUploader for
 * the first pending file that exists on disk. On success the uploader's callbacks mark the file
 * and loop back into uploadNext; on failure they mark it and stop the service. After each state
 * change the whole queue is serialized with Gson into the "material_upload" preference, and a
 * KitchenMaterialSendEntity is posted on EventBus so screens can follow progress. A
 * SuCaiServiceEntity with isStop set cancels the clients and the running uploader.
 */
package com.drabetro.cloud.kitchen.material;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.drabetro.cloud.kitchen.material.entity.KitchenMaterialEntity;
import com.drabetro.cloud.kitchen.material.entity.KitchenMaterialSendEntity;
import com.drabetro.cloud.kitchen.nickupload.FileUploader;
import com.drabetro.cloud.kitchen.nickupload.UploadCallback;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.SuCaiSendEntity;
import com.drabetro.reporter.model.SuCaiServiceEntity;
import com.drabetro.reporter.model.SuCaiUpload;
import com.drabetro.reporter.model.UploadFileEntity;
import com.cytero.librarys.utils.PrefsUtils;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class KitchenUploadService extends Service {
    /**
     * currentMaterial is taken from index 0 of the shared queue, and uploadFiles holds the list
     * its getUploadFiles returned; uploadNext reads entries from that list and removes some of
     * them.
     */
    private KitchenMaterialEntity currentMaterial;
    protected File currentFile;
    protected List<UploadFileEntity> uploadFiles;
    private OpenCmsClient uploadClient, secondUploadClient;
    /**
     * currentUploader is non-null while a file upload is in flight. onStartCommand checks it so it
     * does not start a second upload, and both result callbacks clear it before continuing.
     */
    private FileUploader currentUploader;
    /**
     * Every message sent here posts a CMS_TASK_ATTACHMENT_REFRESH event, whatever its obj holds.
     * uploadNext sends one when a material is finished, so the post runs later on this handler's
     * looper rather than inline.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EventBus.getDefault().post(new EBEntity(EBOperator.CMS_TASK_ATTACHMENT_REFRESH));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering lets the SuCaiServiceEntity subscriber receive stop requests; onDestroy
        // undoes this registration.
        EventBus.getDefault().register(this);
        if (currentUploader != null) {
            currentUploader.cancel();
            currentUploader = null;
        }
    }

    @Subscribe
    public void onEventMainThread(SuCaiServiceEntity entity) {
        // stopSelf only asks for the service to be destroyed, so the cancels below still run in
        // this same call.
        if (entity.isStop()) {
            stopSelf();
            if (uploadClient != null)
                uploadClient.cancelRequests();
            if (secondUploadClient != null)
                secondUploadClient.cancelRequests();
            if (currentUploader != null) {
                currentUploader.cancel();
                currentUploader = null;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        if (SuCaiUpload.materialEntities.size() == 0) {
            stopSelf();
            return START_STICKY;
        }
        // A repeated start while an upload is running leaves that upload alone. Materials added to
        // the queue in the meantime are reached later, when uploadNext walks the queue.
        if (currentUploader != null) {
            return super.onStartCommand(intent, flag, startId);
        }
        // Only the head material is taken here; uploadNext moves on to the next one after this
        // one's files are done.
        currentMaterial = SuCaiUpload.materialEntities.get(0);
        uploadFiles = currentMaterial.getUploadFiles();// 附件集合
        uploadNext();
        return super.onStartCommand(intent, flag, startId);
    }

    /**
     * Copies the path, the material id and the channel into the uploader's own entity type, then
     * starts a FileUploader whose callbacks drive the rest of the loop.
     */
    private void uploadFile(final UploadFileEntity uploadFile) {
        com.drabetro.cloud.kitchen.nickupload.UploadFileEntity fileEntity = new com.drabetro.cloud.kitchen.nickupload.UploadFileEntity();
        fileEntity.setFilePath(uploadFile.getPath());
        fileEntity.setTaskId(currentMaterial.getId());
        fileEntity.setChannel(currentMaterial.getChannel());
        currentUploader = new FileUploader(this, fileEntity, new UploadCallback() {
            @Override
            public void onProgress(String taskId, double percent) {
                // percent is scaled by 100 and the cast truncates it, so 0.375 gives 37.
                int progress = (int) (percent * 100);
                Log.e("upload-progress", "progress = " + progress);
                // Each progress tick persists the whole queue and posts an event tagged with the
                // file path, which is how listeners match updates to files.
                SuCaiSendEntity entity = new KitchenMaterialSendEntity();
                entity.setProgress(true);
                entity.setProgress(progress);
                entity.setTag(uploadFile.getPath());
                String json = new Gson().toJson(SuCaiUpload.materialEntities);
                PrefsUtils.putValue(KitchenUploadService.this, "material_upload", json);
                EventBus.getDefault().post(entity);
            }

            @Override
            public void onSuccess(String taskId, String resultId) {
                // Clearing the uploader before continuing lets uploadNext start the next file and
                // lets onStartCommand accept a new start.
                currentUploader = null;
                onFileUploaded(uploadFile);
            }

            @Override
            public void onFailure(String taskId, String errorMessage) {
                currentUploader = null;
                onUploadFailed(uploadFile);
            }
        });
        currentUploader.start();
    }

    private void onFileUploaded(UploadFileEntity uploadFile) {
        // Upload state 1 is the value uploadNext skips, so this file is not sent again; it also
        // gets video state 3 and today's date.
        uploadFile.setVideoState(3);
        uploadFile.setUploadState(1);
        uploadFile.setTime(getCurrentDate());
        SuCaiSendEntity entity = new KitchenMaterialSendEntity();
        entity.setProgress(true);
        entity.setProgress(100);
        entity.setTag(uploadFile.getPath());
        String json = new Gson().toJson(SuCaiUpload.materialEntities);
        PrefsUtils.putValue(KitchenUploadService.this, "material_upload", json);
        EventBus.getDefault().post(entity);
        uploadNext();
    }

    /**
     * Scans uploadFiles in order for the first entry whose upload state is not 1. If that file
     * exists, the upload starts and the method returns; the callbacks re-enter here later. A
     * missing file is removed from the list and index is stepped back so the element shifted into
     * its slot is not skipped: with states [1, 0 missing, 0 present], index 1 is removed, then
     * index 1 is checked again and now holds the present file. When nothing is pending, the head
     * material is dequeued, refresh and end events are sent, and the method recurses on the next
     * material or stops the service.
     */
    private void uploadNext() {
        // A null or empty attachment list returns at once: the material stays at the head of the
        // queue and no stop is requested.
        if (uploadFiles != null && uploadFiles.size() != 0) {
            for (int index = 0; index < uploadFiles.size(); index++) {
                UploadFileEntity uploadFile = uploadFiles.get(index);
                if (uploadFile.getUploadState() != 1) {
                    currentFile = new File(uploadFile.getPath());
                    if (currentFile.exists()) {
                        uploadFile(uploadFile);
                        return;
                    } else {
                        uploadFile.setUploadState(1);
                        uploadFiles.remove(index);
                        index--;
                    }
                }
            }
            // Index 0 is the material whose files were just processed, since currentMaterial was
            // taken from the head.
            KitchenMaterialEntity remove = SuCaiUpload.materialEntities.remove(0);
            Message message = refreshHandler.obtainMessage();
            message.obj = remove;
            refreshHandler.sendMessage(message);
            SuCaiSendEntity sendEntity = new KitchenMaterialSendEntity();
            sendEntity.setEnd(true);
            // The queue is persisted only after the removal, so the stored JSON no longer includes
            // the finished material.
            String list = new Gson().toJson(SuCaiUpload.materialEntities);
            PrefsUtils.putValue(KitchenUploadService.this, "material_upload", list);
            EventBus.getDefault().post(sendEntity);
            if (SuCaiUpload.materialEntities.size() != 0) {
                currentMaterial = SuCaiUpload.materialEntities.get(0);
                uploadFiles = currentMaterial.getUploadFiles();
                uploadNext();
            } else {
                stopSelf();
            }
        } else {
            return;
        }
    }

    /**
     * Formats today's date as yyyy-MM-dd in the device's default time zone; the upload callbacks
     * use it to stamp files.
     */
    public String getCurrentDate() {
        long time = System.currentTimeMillis();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        return date.format(new Date(time));
    }

    /**
     * State -1 is not 1, so uploadNext treats this file as pending again on the next start. The
     * service stops here instead of trying the material's remaining files.
     */
    private void onUploadFailed(UploadFileEntity uploadFile) {
        uploadFile.setTime(getCurrentDate());
        uploadFile.setUploadState(-1);
        SuCaiSendEntity entity = new KitchenMaterialSendEntity();
        entity.setFail(true);
        entity.setTag(uploadFile.getPath());
        entity.setUploadState(-1);
        String json = new Gson().toJson(SuCaiUpload.materialEntities);
        PrefsUtils.putValue(KitchenUploadService.this, "material_upload", json);
        EventBus.getDefault().post(entity);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so a destroyed service no longer
        // gets stop events.
        EventBus.getDefault().unregister(this);
    }
}
