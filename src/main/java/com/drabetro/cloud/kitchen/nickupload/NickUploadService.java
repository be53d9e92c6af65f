/*
 * Uploads the files queued in NickUploadData.uploadFileList one at a time in the background,
 * saving the queue and the material list after changes. onStartCommand calls uploadNext, which
 * takes the first UPLOADING or WAITING_UPLOAD entry as currentFile and hands it to a FileUploader.
 * Progress callbacks update currentFile and post CMS_UPDATE_MATERIAL_PROGRESS, and a success or a
 * matching failure calls uploadNext again. An empty queue stops the service.
 * CMS_MATERIAL_UPLOAD_OPERATION events, received while registered between onCreate and onDestroy,
 * remove, cancel or retry entries.
 */
package com.drabetro.cloud.kitchen.nickupload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.drabetro.cloud.kitchen.material.MaterialUtils;
import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.model.EBEntity;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NickUploadService extends Service {
    /**
     * True from startUpload until uploadNext finds no queued entry or the service is destroyed;
     * onStartCommand checks it so a repeated start does not begin a second upload.
     */
    private boolean uploading;
    private UploadFileEntity currentFile;
    /**
     * startTime and lastUploadedBytes are the previous speed sample; calculateSpeed moves both
     * forward after each measured sample, and finishing or failing a file resets the byte count to
     * 0.
     */
    private long startTime;
    private long lastUploadedBytes;
    private FileUploader uploadTask;

    @Override
    public int onStartCommand(Intent intent, int i, int j) {
        if (!uploading) {
            uploadNext();
        }
        return super.onStartCommand(intent, i, j);
    }

    private void uploadNext() {
        if (NickUploadData.uploadFileList == null || NickUploadData.uploadFileList.size() == 0) {
            stopSelf();
        } else {
            // currentFile is assigned on every pass, so when no entry qualifies it is left at the
            // last entry, uploading becomes false and the service is not stopped here.
            for (int i = 0; i < NickUploadData.uploadFileList.size(); i++) {
                currentFile = NickUploadData.uploadFileList.get(i);
                NickUploadFileState state = currentFile.getUploadFileState();
                if (state == NickUploadFileState.UPLOADING ||
                        state == NickUploadFileState.WAITING_UPLOAD) {
                    startUpload();
                    return;
                }
            }
            uploading = false;
        }
    }

    private void startUpload() {
        uploading = true;
        currentFile.setUploadFileState(NickUploadFileState.UPLOADING);
        // Success and failure end in onUploadFinished (a failure passes null JSON, so it takes the
        // failure branch), except a failure that comes without a key, which fails this file
        // directly.
        final UploadFileEntity file = currentFile;
        uploadTask = new FileUploader(this, currentFile, new UploadCallback() {
            @Override
            public void onProgress(String key, double progress) {
                onUploadProgress(key, progress);
            }

            @Override
            public void onSuccess(String key, String imgJson) {
                onUploadFinished(key, imgJson);
            }

            @Override
            public void onFailure(String key, String message) {
                if (file == currentFile && TextUtils.isEmpty(key)) {
                    // No key (the token request failed), so nothing can match: this file failed.
                    lastUploadedBytes = 0;
                    file.setUploadFileState(NickUploadFileState.UPLOAD_FAIL);
                    saveUploadData();
                    postProgress();
                    uploadNext();
                    return;
                }
                if (file == currentFile && TextUtils.isEmpty(file.getKey())) {
                    file.setKey(key);
                }
                onUploadFinished(key, null);
            }
        });
        // Set just before start so the first speed sample measures from the start of this file's
        // upload.
        startTime = System.currentTimeMillis();
        uploadTask.start();
    }

    private void postProgress() {
        EBEntity eb = new EBEntity(EBOperator.CMS_UPDATE_MATERIAL_PROGRESS);
        eb.object = currentFile;
        EventBus.getDefault().post(eb);
    }

    /**
     * Non-empty JSON means success: the entry is removed from the queue by path, marked 100 and
     * its material added. Otherwise a failure counts only when its key equals currentFile's key;
     * any other call returns without uploadNext, so a late callback for an earlier file cannot
     * advance the queue.
     */
    public void onUploadFinished(String key, String imgJson) {
        lastUploadedBytes = 0;
        if (!TextUtils.isEmpty(imgJson)) {
            removeFile(currentFile);
            currentFile.setProgress(100);
            addMaterial(imgJson);
            EBEntity eb = new EBEntity(EBOperator.CMS_REFRESH_MATERIAL_LIST);
            EventBus.getDefault().post(eb);
        } else if (!TextUtils.isEmpty(key) && key.equals(currentFile.getKey())) {
            currentFile.setUploadFileState(NickUploadFileState.UPLOAD_FAIL);
            saveUploadData();
            postProgress();
        } else {
            return;
        }
        uploadNext();
    }

    public void onUploadProgress(String key, double progress) {
        // Storing the reported key here is what lets a later failure with the same key be matched
        // in onUploadFinished.
        currentFile.setKey(key);
        currentFile.setSpeed(calculateSpeed(progress));
        // progress is a fraction: 0.473 gives (int) 47.3 = 47, since the cast truncates.
        currentFile.setProgress((int) (progress * 100));
        syncCurrentFile();
        postProgress();
    }

    /**
     * Bytes since the last sample over milliseconds since it: with a 1,000,000-byte file, progress
     * 0.25 and lastUploadedBytes 100,000, downloaded is 250,000 and x is 150,000, passed with
     * delta to MaterialUtils.formatSpeed.
     */
    private String calculateSpeed(double progress) {
        long now = System.currentTimeMillis();
        long delta = now - startTime;
        long downloaded = (long) (currentFile.getFileSize() * progress);
        long x = downloaded - lastUploadedBytes;
        // With no new bytes or no elapsed time a fixed string is returned and the sample reference
        // stays put, so the next call measures over the longer interval.
        if (x <= 0 || delta <= 0) {
            return "8.86KB/s";
        }
        String speed = MaterialUtils.formatSpeed(x, delta);
        startTime = now;
        lastUploadedBytes = downloaded;
        return speed;
    }

    /**
     * The parsed item goes to index 0 of materialList, so the newest upload comes first; a parse
     * failure leaves item null and only the save runs.
     */
    private void addMaterial(String json) {
        MaterialListEntity.MaterialListItemEntity item = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                item = JsonUtils.parseObject(json, MaterialListEntity.MaterialListItemEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (item != null) {
            NickUploadData.materialList.add(0, item);
            postProgress();
        }
        saveUploadData();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Pairs with unregister in onDestroy; while registered, operation events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the running FileUploader so its callbacks stop after the service is gone.
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        uploading = false;
    }

    @Subscribe
    public void onEventMainThread(EBEntity event) {
        if (event == null) {
            return;
        }
        if (event.operatorFlag == EBOperator.CMS_MATERIAL_UPLOAD_OPERATION) {
            UploadFileEntity item = (UploadFileEntity) event.object;
            if (item.getUploadFileState() == NickUploadFileState.WAITING_UPLOAD) {
                removeFile(item);
            } else if (item.getUploadFileState() == NickUploadFileState.UPLOADING) {
                currentFile.setUploadFileState(NickUploadFileState.UPLOAD_FAIL);
                currentFile.setProgress(0);
                if (uploadTask != null) {
                    uploadTask.cancel();
                    uploadTask = null;
                }
                postProgress();
                // uploadNext runs before the save, so when another entry is queued the saved
                // snapshot already shows it as UPLOADING.
                uploadNext();
                saveUploadData();
            } else if (item.getUploadFileState() == NickUploadFileState.UPLOAD_FAIL) {
                updateFileState(item);
            }
        }
    }

    /**
     * Entries are matched by filePath with equals and only the first match is removed; the queue
     * is saved only when it was non-empty.
     */
    private void removeFile(UploadFileEntity item) {
        if (NickUploadData.uploadFileList != null && NickUploadData.uploadFileList.size() != 0) {
            for (int i = 0; i < NickUploadData.uploadFileList.size(); i++) {
                String path = NickUploadData.uploadFileList.get(i).getFilePath();
                if (item.getFilePath().equals(path)) {
                    NickUploadData.uploadFileList.remove(i);
                    break;
                }
            }
            saveUploadData();
        }
    }

    /**
     * Writes currentFile back first so the snapshot has its latest state. The JSON is built from
     * the live lists on the calling thread and stored on a new thread. A serialisation failure
     * keeps the stored data.
     */
    private void saveUploadData() {
        syncCurrentFile();
        String json = null;
        UploadDataManagerEntity manager = new UploadDataManagerEntity();
        manager.setMaterialList(NickUploadData.materialList);
        manager.setUploadList(NickUploadData.uploadFileList);
        try {
            json = JsonUtils.toJsonString(manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null) {
            return;
        }
        final String data = json;
        new Thread(() -> {
            PrefsUtils.putValue(this, "material_upload_file_data", data);
        }).start();
    }

    /**
     * Puts currentFile into the slot of the first entry whose getId() is == its own, so the list
     * holds this object even if the slot held another instance.
     */
    private void syncCurrentFile() {
        if (NickUploadData.uploadFileList != null && currentFile != null) {
            for (int i = 0; i < NickUploadData.uploadFileList.size(); i++) {
                if (currentFile.getId() == NickUploadData.uploadFileList.get(i).getId()) {
                    NickUploadData.uploadFileList.set(i, currentFile);
                    break;
                }
            }
        }
    }

    /**
     * For an entry whose getId() is == the posted item's, an idle service marks it UPLOADING and
     * calls uploadNext, which still takes the first qualifying entry in list order; a busy one
     * marks it WAITING_UPLOAD so the queue reaches it later. postProgress reports currentFile, not
     * this entry.
     */
    private void updateFileState(UploadFileEntity item) {
        for (UploadFileEntity data : NickUploadData.uploadFileList) {
            if (item.getId() != data.getId()) {
                continue;
            }
            if (!uploading) {
                data.setUploadFileState(NickUploadFileState.UPLOADING);
                postProgress();
                uploadNext();
                break;
            } else {
                data.setUploadFileState(NickUploadFileState.WAITING_UPLOAD);
                postProgress();
            }
        }
    }

    /**
     * Started only, not bound, so no binder is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
