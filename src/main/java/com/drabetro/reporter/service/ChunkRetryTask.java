/*
 * Runnable posted after a failed piece under the unlimited retry policy; it sends the same chunk
 * index for the same entity again.
 */
package com.drabetro.reporter.service;

class ChunkRetryTask implements Runnable{
    final ChunkUploadCallback callback;
    ChunkRetryTask(final ChunkUploadCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.uploadService.uploadChunk(callback.index,callback.uploadEntity);

    }
}
