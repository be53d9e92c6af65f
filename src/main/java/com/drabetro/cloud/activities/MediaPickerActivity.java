/*
 * Runs a media picker screen. loadContent fills items on a worker thread from the subclass's
 * queryMedia, then swaps them in on the UI thread. MediaAdapter draws each item as a square cell
 * with a thumbnail, a duration label and a choice mark. Taps on a mark go through toggle, which
 * keeps selected within max and redraws both the grid and the finish button. The subclass supplies
 * the thumbnails, item taps, the title and what confirming does.
 */
package com.drabetro.cloud.activities;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.drabetro.reporter.model.LiveSendEntity;
import com.drabetro.reporter.model.LiveSendUrlList;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * The grid of the device's pictures or videos that PicGalleryActivity and VideoUploadActivity
 * show: the newest first, each with a mark to choose it, up to a limit; the finish button hands the
 * chosen ones (in the order they were chosen) to the subclass. Back leaves with nothing chosen.
 */
public abstract class MediaPickerActivity extends BaseActivity {

    /**
     * One picture or video of the device's media store.
     */
    protected static class MediaItem {
        final long id;
        final String path;
        final long duration;
        final String mimeType;

        MediaItem(long id, String path, long duration, String mimeType) {
            this.id = id;
            this.path = path;
            this.duration = duration;
            this.mimeType = mimeType;
        }
    }

    protected final List<MediaItem> items = new ArrayList<>();
    /**
     * The chosen paths, in the order they were chosen.
     */
    protected final ArrayList<String> selected = new ArrayList<>();
    /**
     * The most paths selected may hold. It starts at 0, and while it is 0 toggle refuses every
     * choice, so a subclass has to set it before anything can be chosen.
     */
    protected int max;
    private MediaAdapter adapter;
    private Button submitButton;

    /**
     * The device's media, newest first. Runs on a worker thread.
     */
    protected abstract List<MediaItem> queryMedia();

    protected abstract void showThumb(ImageView imageView, MediaItem item);

    /**
     * A tap on the picture itself (not on its mark).
     */
    protected abstract void onItemClick(MediaItem item);

    /** The chosen files as one post to the live room: type "images" or "video". */
    protected LiveSendEntity liveUpload(String liveId, String text, String type) {
        // Each chosen path, in the order it was chosen, becomes one entry marked ok, and the entry
        // count is passed along beside the list.
        List<LiveSendUrlList> urls = new ArrayList<>();
        for (String path : selected) {
            LiveSendUrlList url = new LiveSendUrlList();
            url.setOk(true);
            url.setUrl(path);
            urls.add(url);
        }
        return new LiveSendEntity(liveId, text, type, urls, urls.size(), true);
    }

    protected abstract void onConfirm();

    protected abstract int getTitleRes();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_picker;
    }

    @Override
    protected void initView() {
        TextView back = findView(R.id.back_text);
        IconFontUtils.setIconTextWithColor(this, back, R.string.new_txicon_back, R.color.color_333333);
        back.setOnClickListener(this);
        ((TextView) findView(R.id.title_text)).setText(getTitleRes());
        submitButton = findView(R.id.gallery_submit);
        submitButton.setOnClickListener(this);
        adapter = new MediaAdapter();
        ((GridView) findView(R.id.media_grid)).setAdapter(adapter);
        updateSubmit();
    }

    @Override
    protected void loadContent() {
        // The query runs off the main thread, and items is changed here only on the UI thread, so
        // the grid never draws a half-filled list. Choices in selected are kept across reloads.
        new Thread(() -> {
            List<MediaItem> found = queryMedia();
            runOnUiThread(() -> {
                items.clear();
                items.addAll(found);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_text) {
            finishWithCode(this, 1);
        } else if (v.getId() == R.id.gallery_submit) {
            onConfirm();
        }
    }

    /**
     * Chooses the path, or unchooses it when it is chosen. Past the limit nothing changes and a
     * toast says the limit. Returns whether the path is chosen afterwards.
     */
    protected boolean toggle(String path) {
        // Removing first lets a chosen path be unchosen even at the limit: with max 9 and nine
        // chosen, tapping a chosen mark drops the count to eight, while tapping an unchosen one
        // only shows the toast.
        if (selected.remove(path)) {
            updateSubmit();
            adapter.notifyDataSetChanged();
            return false;
        }
        if (selected.size() >= max) {
            // The toast text is the two strings with max between them.
            ToastUtils.showToast(this, getString(R.string.select_image_left) + max + getString(R.string.select_image_right));
            return false;
        }
        selected.add(path);
        updateSubmit();
        adapter.notifyDataSetChanged();
        return true;
    }

    private void updateSubmit() {
        if (submitButton != null) {
            // Shows the count against the limit, for example the finish text followed by (3/9).
            // The null check covers calls made before initView has found the button.
            submitButton.setText(getString(R.string.finish) + "(" + selected.size() + "/" + max + ")");
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MediaItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled. A new cell gets its three children in a fixed order (image,
            // label, mark), and the getChildAt calls below depend on that order.
            FrameLayout cell = (FrameLayout) convertView;
            int size = ((GridView) parent).getColumnWidth();
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView label = new TextView(parent.getContext());
                label.setTextColor(0xffffffff);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                label.setPadding(dp(4), 0, dp(4), dp(2));
                cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
                ImageView mark = new ImageView(parent.getContext());
                mark.setPadding(dp(6), dp(6), dp(6), dp(6));
                cell.addView(mark, new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.TOP | Gravity.END));
            }
            // Cells are square at the grid's column width. Before the grid has been measured the
            // width is 0, so 90dp is used instead.
            cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : dp(90)));
            final MediaItem item = getItem(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView label = (TextView) cell.getChildAt(1);
            ImageView mark = (ImageView) cell.getChildAt(2);
            showThumb(image, item);
            // Integer division drops the remainder, so 65400 becomes 65 before formatting. Items
            // with no positive duration get an empty label.
            label.setText(item.duration > 0 ? KitchenUtils.formatDuration((int) (item.duration / 1000)) : "");
            mark.setImageResource(selected.contains(item.path) ? R.drawable.picture_selected_mark : R.drawable.picture_no_selected_mark);
            // Both listeners are set on every bind, so a recycled cell acts on its new item and
            // not on the one it showed before.
            mark.setOnClickListener(v -> toggle(item.path));
            image.setOnClickListener(v -> onItemClick(item));
            return cell;
        }
    }
}
