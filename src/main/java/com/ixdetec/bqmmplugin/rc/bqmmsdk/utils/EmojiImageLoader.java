/*
 * Loads emoji images as Drawables, first from the bitmap cache by icon id and otherwise through
 * EmojiFileFetcher, which supplies a local file that is decoded on a fixed pool of eight threads.
 * Requests for the same file path share one DownloadTask, and their callbacks wait together in
 * pendingCallbacks, keyed by path. Decode results come back as Messages to a single main-looper
 * instance, so callbacks after a cache miss run on the main thread. Message 200 means decoded, 201
 * means the decode failed and may be retried, and 202 means no file was available.
 */
package com.ixdetec.bqmmplugin.rc.bqmmsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.ixdetec.bqmmplugin.rc.bqmmsdk.manager.EmojiFileFetcher;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.sdk.BQMM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EmojiImageLoader extends Handler {
    private static final ExecutorService downloadExecutor = Executors.newFixedThreadPool(8);
    /**
     * Maps a local file path to the callbacks waiting for it; code touching it synchronizes on the
     * map itself, both when adding in loadImage and when draining in handleMessage.
     */
    private static final Map<String, List<LoadCallback>> pendingCallbacks = new HashMap<>();
    /**
     * The one Handler that DownloadTask and loadImage post to; its constructor binds it to the
     * main looper.
     */
    private static final EmojiImageLoader instance = new EmojiImageLoader();

    public static EmojiImageRequest load(ImageView imageView) { return new EmojiImageRequest(imageView); }

    public EmojiImageLoader() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                // 加载完成
                final DownloadTask downloadTask = (DownloadTask) msg.obj;
                // Every waiting callback gets the same drawable, and the entry is then removed so
                // a later request for this path starts a new task.
                synchronized (pendingCallbacks) {
                    for(LoadCallback callback: pendingCallbacks.get(downloadTask.url)) {
                        callback.onSuccess(downloadTask.drawable);
                    }
                    pendingCallbacks.remove(downloadTask.url);
                }
                break;
            case 201:
                // 加载失败，最多重试三次
                final DownloadTask downloadTask1 = (DownloadTask) msg.obj;
                // attempts starts at -1 and run increments it before decoding, so after failures
                // at 0, 1 and 2 the task is queued again. The failure at 3 ends it, which makes
                // four decodes in all before every waiting callback gets onFail.
                if (downloadTask1.attempts < 3) {
                    downloadExecutor.execute(downloadTask1);
                }
                else {
                    synchronized (pendingCallbacks) {
                        for(LoadCallback callback: pendingCallbacks.get(downloadTask1.url)) {
                            callback.onFail();
                        }
                        pendingCallbacks.remove(downloadTask1.url);
                    }
                }
                break;
            case 202:
                // This message carries a single callback rather than a path, because nothing was
                // added to pendingCallbacks for that request.
                final LoadCallback loadCallback = (LoadCallback) msg.obj;
                loadCallback.onFail();
                break;
            default:
                break;
        }
    }

    public static Drawable getCachedDrawable(String model) {
        Drawable drawable = BQMMBitmapCache.getInstance().getDrawable(model);
        return drawable;
    }

    public interface LoadCallback {
        void onFail();
        void onSuccess(Drawable drawable);
    }

    /**
     * The same task object is re-queued on each retry, so attempts counts up across runs and the
     * decoded drawable travels to handleMessage inside the message.
     */
    public static class DownloadTask implements Runnable {
        private String url;
        private String cacheKey;
        private BitmapDrawable drawable;
        private int attempts = -1;

        public DownloadTask(String url,String cacheKey) {
            this.url = url;
            this.cacheKey = cacheKey;
        }

        @Override
        public void run() {
            attempts++;
            Message msg = new Message();
            msg.obj = this;
            // 解码图片文件
            Bitmap b = BitmapFactory.decodeFile(url);
            if (b != null) {
                drawable = new BitmapDrawable(BQMM.getInstance().getApplicationContext().getResources(), b);
                // The drawable is cached under the path and also under cacheKey, which loadImage
                // sets to the icon id, so the next loadImage for that id finds it in
                // getCachedDrawable.
                BQMMBitmapCache.getInstance().putDrawable(url, drawable);
                if(cacheKey != null) {
                    BQMMBitmapCache.getInstance().putDrawable(cacheKey, drawable);
                }
                msg.what = 200;
                instance.sendMessage(msg);
            }
            else {
                msg.what = 201;
                // Failures are posted back after a random delay of 50 to 149 ms, since
                // nextInt(100) yields 0 to 99; handleMessage then decides whether to retry.
                instance.sendMessageDelayed(msg, new Random().nextInt(100) + 50);
            }
        }
    }

    /**
     * A cache hit calls onSuccess immediately on the calling thread; a miss asks EmojiFileFetcher
     * for a local file, and the callback is reached later through the main-looper handler.
     */
    public static void loadImage(final String iconId, String url, int type, final LoadCallback callback) {
        Drawable drawable = getCachedDrawable(iconId);
        if (drawable != null) {
            // 优先读取缓存
            callback.onSuccess(drawable);
        } else {
            EmojiFileFetcher.fetchFile(iconId, url, type, new EmojiFileFetcher.FileCallback() {
                @Override
                public void onFileReady(String imagePath) {
                    synchronized (pendingCallbacks) {
                        // If a task for this path is already running, the callback just joins its
                        // list, so only the first request for a path starts a DownloadTask.
                        if (pendingCallbacks.containsKey(imagePath)) {
                            pendingCallbacks.get(imagePath).add(callback);
                        } else {
                            List<LoadCallback> callbacks = new ArrayList<>();
                            callbacks.add(callback);
                            pendingCallbacks.put(imagePath, callbacks);
                            downloadExecutor.execute(new DownloadTask(imagePath,iconId));
                        }
                    }
                }

                @Override
                public void onFileUnavailable() {
                    Message msg = new Message();
                    msg.what = 202;
                    msg.obj = callback;
                    instance.sendMessage(msg);
                }
            });
        }
    }


}
