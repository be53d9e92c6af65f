package com.drabetro.cloud.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.drabetro.cloud.kitchen.utils.ImageDisplayHelper;
import com.drabetro.reporter.ReporterConstants;
import com.cytero.librarys.utils.DisplayOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses pictures from the device's gallery. Extras: "max" (how many, default
 * ReporterConstants.MAX_ITEMS), "selectPhotos" (paths chosen before, shown chosen). A tap on a
 * picture opens it large in BigPicActivity, where it can be chosen too. Finishing returns
 * RESULT_OK with the chosen paths in "selectPhotos"; for a picture-and-text live post
 * ("isLiveing", with "liveid" and the post's text "live_text") it returns them as one post to send
 * in "live_upload" instead.
 */
public class PicGalleryActivity extends MediaPickerActivity {
    static final int REQUEST_PREVIEW = 1;

    private boolean live;
    private String liveId;
    private String liveText;

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        max = intent.getIntExtra("max", ReporterConstants.MAX_ITEMS);
        List<String> before = intent.getStringArrayListExtra("selectPhotos");
        if (before != null) {
            selected.addAll(before);
        }
        live = intent.getBooleanExtra("isLiveing", false);
        liveId = intent.getStringExtra("liveid");
        liveText = intent.getStringExtra("live_text");
    }

    @Override
    protected int getTitleRes() {
        return ynurl.com.testrong.R.string.open_gallery;
    }

    @Override
    protected List<MediaItem> queryMedia() {
        List<MediaItem> found = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null && new File(path).exists()) {
                    found.add(new MediaItem(cursor.getLong(0), path, 0, null));
                }
            }
        }
        return found;
    }

    @Override
    protected void showThumb(ImageView imageView, MediaItem item) {
        ImageDisplayHelper.display(item.path, imageView, DisplayOptions.buildOptionsForType(1));
    }

    @Override
    protected void onItemClick(MediaItem item) {
        Intent intent = new Intent(this, BigPicActivity.class);
        intent.putExtra("bigpicpath", item.path);
        intent.putExtra("isChoose", selected.contains(item.path));
        intent.putExtra("isCanSelect", selected.size() < max);
        intent.putExtra("max", max);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /**
     * The preview says whether its picture is chosen now.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PREVIEW || resultCode != RESULT_OK || data == null) {
            return;
        }
        String path = data.getStringExtra("bigPicPath");
        if (path != null && data.getBooleanExtra("isSelect", false) != selected.contains(path)) {
            toggle(path);
        }
    }

    @Override
    protected void onConfirm() {
        Intent result = new Intent();
        if (live) {
            if (selected.isEmpty()) {
                finishWithCode(this, 1);
                return;
            }
            result.putExtra("live_upload", liveUpload(liveId, liveText, "images"));
        } else {
            result.putStringArrayListExtra("selectPhotos", new ArrayList<>(selected));
        }
        setResult(RESULT_OK, result);
        finishWithCode(this, 1);
    }
}
