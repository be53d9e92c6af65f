/*
 * Picks or records videos: initData reads the extras and copies the paths in VideoList into
 * selected, loadContent either opens the camera or leaves loading to the picker, and queryMedia
 * supplies the media store's videos newest first. Thumbnails load one by one on a worker thread
 * and are written into thumbs only through runOnUiThread. toVideoEntity reuses them when onConfirm
 * builds entities. A recording comes back through onActivityResult, which appends it to items and
 * selects it, then confirms at once without showing the list.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.drabetro.cloud.kitchen.utils.FilePathResolver;
import com.drabetro.reporter.ReporterConstants;
import com.drabetro.reporter.model.VideoEntity;
import com.drabetro.reporter.model.VideoList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ynurl.com.testrong.R;

/**
 * Chooses videos from the device, or records one ("isRecord": the camera app opens at once). The
 * chosen videos replace the shared VideoList (those already in it show as chosen), and the screen
 * returns RESULT_OK. For a picture-and-text live post ("isLive", with "liveid" and the post's text
 * "live_content") the videos are returned as one post to send in "live_upload" instead.
 * "VideoNumber" is how many may be chosen (default ReporterConstants.MAX_ITEMS); a number below 1,
 * as a live post passes, means one.
 */
public class VideoUploadActivity extends MediaPickerActivity {
    /**
     * Request code of the camera intent; onActivityResult ignores every other code once super has
     * run.
     */
    static final int REQUEST_RECORD = 1;

    private boolean record;
    private boolean live;
    private String liveId;
    private String liveContent;
    /**
     * Path to thumbnail; a null value records a load that found none, so it is not tried again.
     */
    private final Map<String, Bitmap> thumbs = new HashMap<>();
    /**
     * A single thread, so thumbnails load one at a time in the order rows ask; onDestroy stops it.
     */
    private final ExecutorService thumbLoader = Executors.newSingleThreadExecutor();

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        record = intent.getBooleanExtra("isRecord", false);
        live = intent.getBooleanExtra("isLive", false);
        liveId = intent.getStringExtra("liveid");
        liveContent = intent.getStringExtra("live_content");
        // A count below 1 becomes 1: VideoNumber 0 gives max 1, while 5 stays 5.
        max = Math.max(1, intent.getIntExtra("VideoNumber", ReporterConstants.MAX_ITEMS));
        // A live post starts with nothing chosen; otherwise the videos already shared start out
        // chosen.
        if (!live) {
            for (VideoEntity video : VideoList.getInstance().getList()) {
                selected.add(video.getPath());
            }
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.open_video_gallery;
    }

    @Override
    protected void loadContent() {
        // Recording skips the media list, and the screen goes straight to the camera.
        if (record) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD);
        } else {
            super.loadContent();
        }
    }

    @Override
    protected List<MediaItem> queryMedia() {
        List<MediaItem> found = new ArrayList<>();
        // Column order fixes the reads below: index 1 is the path, 2 the duration and 3 the mime
        // type.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE};
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows whose file is gone from the disk are left out.
                if (path != null && new File(path).exists()) {
                    found.add(new MediaItem(cursor.getLong(0), path, cursor.getLong(2), cursor.getString(3)));
                }
            }
        }
        return found;
    }

    /**
     * The media store's small thumbnail, loaded on a worker thread and kept for the screen's life.
     */
    @Override
    protected void showThumb(final ImageView imageView, final MediaItem item) {
        // The tag records which item this possibly recycled view shows now, for the check once the
        // load ends.
        imageView.setTag(item.path);
        Bitmap thumb = thumbs.get(item.path);
        // Sets the cached bitmap, or null, so a recycled view does not keep the previous row's
        // picture.
        imageView.setImageBitmap(thumb);
        // Either a bitmap is cached, or a load already ran and found none; both skip a new load.
        if (thumb != null || thumbs.containsKey(item.path)) {
            return;
        }
        thumbLoader.execute(() -> {
            Bitmap loaded = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), item.id,
                    MediaStore.Video.Thumbnails.MINI_KIND, null);
            runOnUiThread(() -> {
                thumbs.put(item.path, loaded);
                // The view may have been rebound to another item while loading, so only a view
                // still tagged with this path is updated.
                if (item.path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(loaded);
                }
            });
        });
    }

    @Override
    protected void onItemClick(MediaItem item) {
        toggle(item.path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD) {
            return;
        }
        // A cancelled recording or one whose path cannot be resolved leaves path null, and the
        // screen finishes without setting RESULT_OK.
        Uri uri = data == null ? null : data.getData();
        String path = resultCode == RESULT_OK ? FilePathResolver.getPath(this, uri) : null;
        if (path == null) {
            finishWithCode(this, 1);
            return;
        }
        // Id -1 because no media store row was read; the entry gives toVideoEntity the mime type
        // "video/mp4", with duration 0.
        items.add(new MediaItem(-1, path, 0, "video/mp4"));
        // For a live post the recording becomes the only chosen video.
        if (live) {
            selected.clear();
        }
        // Keeps the path from being added twice when it is already chosen.
        if (!selected.contains(path)) {
            selected.add(path);
        }
        onConfirm();
    }

    @Override
    protected void onConfirm() {
        Intent result = new Intent();
        if (live) {
            // A live post with nothing chosen finishes without RESULT_OK.
            if (selected.isEmpty()) {
                finishWithCode(this, 1);
                return;
            }
            result.putExtra("live_upload", liveUpload(liveId, liveContent, "video"));
        } else {
            // Entities are built before the shared list is cleared, because toVideoEntity looks up
            // existing entities in that same list.
            List<VideoEntity> chosen = new ArrayList<>();
            for (String path : selected) {
                chosen.add(toVideoEntity(path));
            }
            List<VideoEntity> shared = VideoList.getInstance().getList();
            shared.clear();
            shared.addAll(chosen);
        }
        setResult(RESULT_OK, result);
        finishWithCode(this, 1);
    }

    /**
     * The entity already in VideoList for this path, or a new one from the media store's row.
     */
    private VideoEntity toVideoEntity(String path) {
        // An existing entity is returned as it is, keeping its bitmap, duration and mime type.
        for (VideoEntity video : VideoList.getInstance().getList()) {
            if (path.equals(video.getPath())) {
                return video;
            }
        }
        VideoEntity video = new VideoEntity();
        video.setPath(path);
        video.setBitmap(thumbs.get(path));
        // No break: if several items share the path the last one's values win; with no match,
        // duration and mime type stay unset.
        for (MediaItem item : items) {
            if (path.equals(item.path)) {
                video.setDuration(item.duration);
                video.setMimtype(item.mimeType);
            }
        }
        return video;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts the thumbnail thread and drops loads still waiting.
        thumbLoader.shutdownNow();
    }
}
