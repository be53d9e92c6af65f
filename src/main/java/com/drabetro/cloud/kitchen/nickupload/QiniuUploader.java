/*
 * Uploads one local file to Qiniu storage: start() asks the Kitchen server for an upload token
 * built from the file's name, size, extension and category, and the token's success callback runs
 * the upload with the returned key and token. The upload keeps progress records in a FileRecorder
 * so an interrupted transfer can resume, and the key generator names each record. Cancellation is
 * a boolean checked before the upload starts and read by Qiniu's cancellation signal while the
 * upload runs. Results go to the UploadCallback along with the Qiniu key.
 */
package com.drabetro.cloud.kitchen.nickupload;

import android.content.Context;
import android.util.Log;

import com.drabetro.cloud.kitchen.material.MaterialUtils;
import com.drabetro.cloud.kitchen.upload.UploadTask;
import com.drabetro.cloud.kitchen.utils.CmsDetailSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import ynurl.com.testrong.R;

public class QiniuUploader extends UploadTask {
    private Context context;
    private UploadFileEntity fileEntity;
    private UploadCallback listener;
    private UploadManager uploadManager;
    private UploadTokenEntity uploadToken;
    private boolean cancelled = false;

    public QiniuUploader(Context context, UploadFileEntity fileEntity, UploadCallback listener) {
        this.context = context;
        this.fileEntity = fileEntity;
        this.listener = listener;
    }

    private void requestUploadToken() {
        File file = new File(fileEntity.getFilePath());
        // A missing file ends the upload without calling any listener method.
        if (!file.exists()) {
            return;
        }
        long fileSize = file.length();
        String fileName = file.getName();
        // Without a dot, the whole file name becomes the extension.
        String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
        String fileHash = MaterialUtils.getFileCategory(fileName);
        KitchenRequest.getInstance().materialUploadTokenRequest(
                fileEntity.getChannel(),
                fileEntity.getParentId(),
                fileHash,
                fileExtension,
                fileName,
                fileSize,
                "", UploadTokenEntity.class, new CmsDetailSubscriber<UploadTokenEntity>(context) {
                    @Override
                    public void onSuccess(UploadTokenEntity entity) {
                        uploadToken = entity;
                        uploadFile();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        if (listener != null) {
                            // The key is null because no token exists yet.
                            listener.onFailure(null, errMsg);
                        }
                    }
                });
    }

    private void uploadFile() {
        // A cancel() that ran before the token arrived stops the upload here.
        if (cancelled) {
            return;
        }
        File file = new File(fileEntity.getFilePath());
        // String concatenation adds no path separator, so the recorder directory sits beside the
        // files directory and its path ends in filesKitchenNick.
        String nickDir = context.getFilesDir() + "KitchenNick";
        FileRecorder fileRecorder = null;
        try {
            fileRecorder = new FileRecorder(nickDir);
        } catch (IOException e) {
            Log.e("nick", e.getMessage());
        }
        // Each record name is the SHA-1 of key:path:lastModified in URL-safe Base64, so the same
        // file and key map to the same record until the file changes. If hashing throws, the
        // time-based fallback name is kept.
        KeyGenerator keyGen = (key, file1) -> {
            String recordKey = System.currentTimeMillis() + ".nick";
            try {
                String keyStr = key + ":" + file1.getAbsolutePath() + ":" + file1.lastModified();
                recordKey = UrlSafeBase64.encodeToString(MaterialUtils.sha1Digest(keyStr)) + ".nick";
            } catch (NoSuchAlgorithmException e) {
                Log.e("nick", e.getMessage());
            } catch (UnsupportedEncodingException e) {
                Log.e("nick", e.getMessage());
            }
            return recordKey;
        };

        uploadManager = new UploadManager(fileRecorder, keyGen);
        // No extra params, no MIME type and CRC checking off. The last lambda is polled as the
        // cancellation signal, and that is how cancel() stops a transfer that is already running.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, (s, percent) -> {
            if (listener != null) {
                listener.onProgress(s, percent);
            }
        }, () -> cancelled);
        uploadManager.put(file, uploadToken.getKey(), uploadToken.getToken(), (key, info, response) -> {
            // Success needs a non-null ResponseInfo that reports OK, and the response body is
            // passed to the listener as a string.
            if (info != null && info.isOK()) {
                if (listener != null) {
                    listener.onSuccess(key, response.toString());
                }
            } else {
                if (listener != null) {
                    listener.onFailure(key, context.getString(R.string.text_upload_fail));
                }
            }
        }, uploadOptions);
    }

    @Override
    public void start() {
        cancelled = false;
        requestUploadToken();
    }

    @Override
    public void cancel() {
        cancelled = true;
        // Dropping the manager does not stop an upload already in progress. The flag set above
        // stops it, through the cancellation signal.
        uploadManager = null;
    }
}
