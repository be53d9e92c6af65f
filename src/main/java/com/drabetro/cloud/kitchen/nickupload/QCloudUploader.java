/*
 * Uploads one local file to Tencent COS in three asynchronous stages: a token request to the
 * Kitchen server, a COS transfer, and then a create-file request that registers the uploaded
 * object with the server. Each stage starts from the success callback of the stage before it, so
 * start() only sets off the chain. The token callback stores tokenEntity and copies its bucket,
 * region and temporary credentials into the shared CloudUploadConfig singleton before the COS
 * service is built. Progress, success and failure all go to the UploadCallback, keyed by the
 * token's object key.
 */
package com.drabetro.cloud.kitchen.nickupload;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.kitchen.material.MaterialUtils;
import com.drabetro.cloud.kitchen.upload.UploadTask;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import java.io.File;
import java.util.Date;

import ynurl.com.testrong.R;

public class QCloudUploader extends UploadTask {
    private Context context;
    private UploadFileEntity fileEntity;
    private UploadCallback listener;
    /**
     * Set only in the token success callback, and every later callback reads its key, so nothing
     * after requestQCloudToken can run until it is set.
     */
    private QCloudTokenEntity tokenEntity;
    private CosXmlService cosService;
    private TransferManager transferManager;
    private COSXMLUploadTask uploadTask;
    /**
     * These five are filled by requestQCloudToken from the local file and reused by
     * createFileOnServer when it registers the upload.
     */
    private long fileSize;
    private String fileName;
    private String fileExtension;
    private String fileHash;
    private String mimeType;
    /**
     * Written by start() and cancel(), and read by uploadToCos() once the token arrives.
     */
    private boolean cancelled;

    public QCloudUploader(Context context, UploadFileEntity fileEntity, UploadCallback listener) {
        this.context = context;
        this.fileEntity = fileEntity;
        this.listener = listener;
    }

    /**
     * Runs only after COS reports a success with an access URL. The listener's onSuccess receives
     * the object key and the server's raw string response, while a server failure is reported with
     * the generic localized message instead of errMsg.
     */
    private void createFileOnServer() {
        KitchenRequest.getInstance().requestCreateFile(
                fileEntity.getTaskId(),
                mimeType,
                fileName,
                fileExtension,
                fileHash,
                fileSize,
                fileEntity.getParentId(),
                fileEntity.getChannel(),
                tokenEntity.getKey(),
                fileName,
                String.class, new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String entity) {
                        if (listener != null) {
                            listener.onSuccess(tokenEntity.getKey(), entity);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        if (listener != null) {
                            listener.onFailure(tokenEntity.getKey(), context.getString(R.string.text_upload_fail));
                        }
                    }
                });
    }

    private void requestQCloudToken() {
        File file = new File(fileEntity.getFilePath());
        // A missing file ends the upload here without calling any listener method.
        if (!file.exists()) {
            return;
        }
        fileSize = file.length();
        fileName = file.getName();
        // lastIndexOf gives -1 when there is no dot, so the whole name becomes the extension:
        // photo.jpg gives jpg, and README gives README.
        fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
        // Derived from the file name alone, not from the file's contents.
        fileHash = MaterialUtils.getFileCategory(fileName);
        mimeType = MaterialUtils.getMimeType(context, fileExtension);
        KitchenRequest.getInstance().requestQCloudToken(fileName, fileExtension, fileHash,
                QCloudTokenEntity.class, new CmsSubscriber<QCloudTokenEntity>(context) {
                    @Override
                    public void onSuccess(QCloudTokenEntity entity) {
                        tokenEntity = entity;
                        CloudUploadConfig.getInstance().setPlaceholder(entity.getBucket());
                        CloudUploadConfig.getInstance().setRegion(entity.getRegion());
                        CloudUploadConfig.getInstance().setToken(entity.getCredentials().getToken());
                        CloudUploadConfig.getInstance().setSecretId(entity.getCredentials().getTmpSecretId());
                        CloudUploadConfig.getInstance().setSecretKey(entity.getCredentials().getTmpSecretKey());
                        Date date = new Date();
                        // The start time is stored in whole seconds: 5,250 ms becomes 5 after
                        // integer division.
                        CloudUploadConfig.getInstance().setStartTime(date.getTime() / 1000);
                        CloudUploadConfig.getInstance().setExpiredTime(entity.getExpiredTime());
                        // uploadToCos runs only after every config value above has been set.
                        uploadToCos();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        if (listener != null) {
                            // The key is null because no token, and so no object key, exists yet.
                            listener.onFailure(null, errMsg);
                        }
                    }
                });
    }

    private void uploadToCos() {
        // A cancel() that ran before the token arrived stops the upload here.
        if (cancelled) {
            return;
        }
        cosService = CosServiceFactory.createCosXmlService(context);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        transferManager = new TransferManager(cosService, transferConfig);
        uploadTask = transferManager.upload(
                tokenEntity.getBucket(),
                tokenEntity.getKey(),
                fileEntity.getFilePath(),
                null);

        uploadTask.setTransferStateListener(transferState -> {

        });

        uploadTask.setCosXmlProgressListener((complete, target) -> {
            if (listener != null) {
                // Reported as a fraction, not a percent: 512 of 2048 bytes gives 0.25.
                double progress = (double) complete * 1.0 / (double) target;
                listener.onProgress(tokenEntity.getKey(), progress);
            }
        });

        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(com.tencent.cos.xml.model.CosXmlRequest request, com.tencent.cos.xml.model.CosXmlResult result) {
                // A success callback with no request or an empty accessUrl is still treated as a
                // failure, and only a non-empty URL moves on to registering the file.
                if (request != null && !TextUtils.isEmpty(result.accessUrl)) {
                    createFileOnServer();
                } else {
                    if (listener != null) {
                        listener.onFailure(tokenEntity.getKey(), context.getString(R.string.text_upload_fail));
                    }
                }
            }

            @Override
            public void onFail(com.tencent.cos.xml.model.CosXmlRequest request, com.tencent.cos.xml.exception.CosXmlClientException exception, com.tencent.cos.xml.exception.CosXmlServiceException exception1) {
                if (listener != null) {
                    listener.onFailure(tokenEntity.getKey(), context.getString(R.string.text_upload_fail));
                }
            }
        });
    }

    @Override
    public void start() {
        // Resets the flag so that a task cancelled earlier can be started again.
        cancelled = false;
        requestQCloudToken();
    }

    @Override
    public void cancel() {
        // Before uploadToCos runs, uploadTask is null and the flag stops the upload when the token
        // arrives.
        cancelled = true;
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }
}
