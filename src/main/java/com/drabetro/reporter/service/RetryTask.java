/*
 * Delayed retry for a failed unique-name request: calls uploadSingleFile again for the callback's
 * entity.
 */
package com.drabetro.reporter.service;

class RetryTask implements Runnable{
    final PathUploadCallback callback;
    RetryTask(final PathUploadCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.uploadService.uploadSingleFile(callback.uploadEntity);

    }
}
