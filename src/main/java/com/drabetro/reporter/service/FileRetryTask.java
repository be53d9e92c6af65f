/*
 * Delayed retry for a failed single-request upload: runs uploadMedia again with the callback's
 * folder id and entity.
 */
package com.drabetro.reporter.service;

class FileRetryTask implements Runnable{
    final FileUploadCallback callback;
    FileRetryTask(final FileUploadCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.uploadService.uploadMedia(callback.folderId,callback.uploadEntity);

    }
}
