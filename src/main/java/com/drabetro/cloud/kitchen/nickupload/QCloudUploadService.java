/*
 * Keeps the same queue over NickUploadData.uploadFileList as NickUploadService: it takes the first
 * UPLOADING or WAITING_UPLOAD entry as currentFile, stops itself on an empty queue and handles the
 * same remove, cancel and retry events. startUpload here only sets the uploading flag and marks
 * the chosen entry UPLOADING. The queue and material list are saved as JSON under the same
 * preference key that NickUploadService uses.
 */
package com.drabetro.cloud.kitchen.nickupload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.model.EBEntity;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QCloudUploadService extends Service {
    /**
     * Set by startUpload and cleared when uploadNext finds nothing queued or on destroy;
     * onStartCommand skips uploadNext while it is true.
     */
    private boolean uploading;
    private UploadFileEntity currentFile;
    private PlaceholderUploader uploadTask;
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
            // currentFile is assigned on every pass, so when nothing qualifies it is left at the
            // last entry and the service keeps running with uploading false.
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
    }

    private void postProgress() {
        EBEntity eb = new EBEntity(EBOperator.CMS_UPDATE_MATERIAL_PROGRESS);
        eb.object = currentFile;
        EventBus.getDefault().post(eb);
    }

    /**
     * Removes the first entry whose filePath equals the item's and saves, doing nothing on an
     * empty queue.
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
     * Unlike NickUploadService, does not write currentFile back before saving. The JSON is built
     * on the calling thread and stored on a new thread. A serialisation failure keeps the stored
     * data.
     */
    private void saveUploadData() {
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
        new Thread(() -> PrefsUtils.putValue(this, "material_upload_file_data", data)).start();
    }

    /**
     * An idle service marks the matching entry UPLOADING and calls uploadNext; a busy one marks it
     * WAITING_UPLOAD so the queue reaches it later. postProgress reports currentFile, not the
     * matched entry.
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

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (uploadTask != null) {
            uploadTask.notImplemented();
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
                    uploadTask.notImplemented();
                }
                postProgress();
                // uploadNext runs before the save, so the snapshot includes the next entry's
                // UPLOADING state.
                uploadNext();
                saveUploadData();
            } else if (item.getUploadFileState() == NickUploadFileState.UPLOAD_FAIL) {
                updateFileState(item);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
