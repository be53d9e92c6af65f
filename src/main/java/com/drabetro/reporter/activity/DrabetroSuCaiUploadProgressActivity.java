/*
 * Shows the upload progress of queued material entries and lets the user retry or delete files.
 * initView registers on EventBus and builds one RecyclerView per entry of the shared list
 * SuCaiUpload.suCaiEntities, stacked in a vertical LinearLayout inside the ScrollView; onDestroy
 * unregisters. Each list has a header row showing the entry's tags, then one row per
 * UploadFileEntity, so file i sits at adapter position i + 1. SuCaiSendEntity events are applied
 * to the first entry and the first list. Progress and failure redraw the matching rows, and an end
 * removes that list and closes the screen once none is left.
 */
package com.drabetro.reporter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.reporter.model.SuCaiEntity;
import com.drabetro.reporter.model.SuCaiSendEntity;
import com.drabetro.reporter.model.SuCaiUpload;
import com.drabetro.reporter.model.UploadFileEntity;
import com.drabetro.reporter.service.UploadService;
import com.drabetro.reporter.utils.FullyLinearLayoutManager;
import com.drabetro.reporter.view.FixGridLayout;
import com.drabetro.reporter.view.SidePullDeleteLayout;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.MediaUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.StorageUtils;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class DrabetroSuCaiUploadProgressActivity extends BaseActivity {
    /**
     * Holds one RecyclerView per entry, in list order; the event handler treats child 0 and entry
     * 0 of SuCaiUpload.suCaiEntities as the same upload.
     */
    LinearLayout container;
    /**
     * Padding in pixels for the tag chips, set in initView before any list is bound.
     */
    private int paddingHorizontal, paddingVertical;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cms_top_b;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so events are received only while this
        // screen exists.
        EventBus.getDefault().register(this);
        ScrollView scrollview = (ScrollView) findView(R.id.scrollview);
        DetailTitleView detailTitleView = (DetailTitleView) findView(R.id.title_layout);
        detailTitleView.setTitle(R.string.send_newsbroke);
        // 3 dp and 10 dp are turned into pixels by dpToPx; at density 2.0 these are 6 and 20.
        paddingVertical = dpToPx(activity, 3);
        paddingHorizontal = dpToPx(activity, 10);
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollview.addView(container);
        for (SuCaiEntity suCaiEntity : SuCaiUpload.suCaiEntities) {
            FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
            RecyclerView recyclerView = new RecyclerView(activity);
            // Nested scrolling is off, so the outer ScrollView scrolls all lists together.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            // A zero change duration lets the frequent notifyItemChanged calls for progress redraw
            // rows without a fade.
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(new UploadAdapter(suCaiEntity));
            container.addView(recyclerView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(SuCaiSendEntity suCaiSendEntity) {
        boolean progress = suCaiSendEntity.isProgress();
        boolean end = suCaiSendEntity.isEnd();
        boolean fail = suCaiSendEntity.isFail();
        RecyclerView childAt = (RecyclerView) container.getChildAt(0);
        // The three flags are checked independently, so one event can update progress, remove a
        // list and redraw failures together.
        if (progress) {
            List<UploadFileEntity> uploadFiles = SuCaiUpload.suCaiEntities.get(0).getUploadFiles();
            for (int i = 0; i < uploadFiles.size(); i++) {
                // Files are matched by path against the event's tag, and every file with that path
                // is updated. The adapter is told about row i + 1 because row 0 is the header.
                if (uploadFiles.get(i).getPath().equals(suCaiSendEntity.getTag())) {
                    uploadFiles.get(i).setProgress(suCaiSendEntity.getProgress());
                    childAt.getAdapter().notifyItemChanged(i + 1);
                }
            }
        }
        if (end) {
            // The first list is removed from the view; the next child then becomes index 0 for
            // later events.
            container.removeViewAt(0);
            // Once the last list is removed, the screen closes.
            if (container.getChildCount() <= 0) {
                finish();
            }
        }
        if (fail) {
            List<UploadFileEntity> uploadFiles = SuCaiUpload.suCaiEntities.get(0).getUploadFiles();
            for (int i = 0; i < uploadFiles.size(); i++) {
                if (uploadFiles.get(i).getPath().equals(suCaiSendEntity.getTag())) {
                    // Only a redraw is triggered here; the row shows whatever upload state and
                    // progress the entity already holds.
                    childAt.getAdapter().notifyItemChanged(i + 1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Binds one SuCaiEntity: row 0 shows its tags, and the later rows show the files from
     * getUploadFiles, read once in the constructor.
     */
    class UploadAdapter extends RecyclerView.Adapter {
        // The screen, for UploadRemoveAnimationListener, which is not an inner class.
        final DrabetroSuCaiUploadProgressActivity activity = DrabetroSuCaiUploadProgressActivity.this;
        SuCaiEntity suCaiEntity;

        /**
         * Redraws every row.
         */
        void refreshList() {
            notifyDataSetChanged();
        }

        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;
        List<UploadFileEntity> uploadFiles;

        public UploadAdapter(SuCaiEntity suCaiEntity) {
            this.suCaiEntity = suCaiEntity;
            imageLoader = ImageLoader.getInstance();
            displayOptions = DisplayOptions.buildOptionsForType(1);
            uploadFiles = suCaiEntity.getUploadFiles();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is the tag header and 1 is a file row, as chosen by getItemViewType.
            if (viewType == 0) {
                View view =
                        View.inflate(DrabetroSuCaiUploadProgressActivity.this, R.layout.item_upload_progress_head, null);
                return new TagHolder(view);
            } else if (viewType == 1) {
                View view = View.inflate(DrabetroSuCaiUploadProgressActivity.this, R.layout.item_upload_progress, null);
                return new FileHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FileHolder) {
                // position - 1 skips the header, so position 1 is file 0.
                UploadFileEntity uploadFileEntity = uploadFiles.get(position - 1);
                String path = uploadFileEntity.getPath();
                File file = new File(path);
                String fileName = file.getName();
                FileHolder fileHolder = (FileHolder) holder;
                fileHolder.nameView.setText(fileName);
                String type = uploadFileEntity.getType();
                // The icon depends on the type string. Image files load from disk through
                // ImageLoader, videos use a thumbnail from MediaUtils, and audio and any other
                // type get fixed drawables.
                if ("image".equals(type)) {
                    imageLoader.displayImage("file://" + uploadFileEntity.getPath(), fileHolder.iconView,
                            displayOptions);
                } else if ("video".equals(type)) {
                    Bitmap videoThumbnail = MediaUtils.getVideoThumbnail(DrabetroSuCaiUploadProgressActivity.this,
                            file.getPath());
                    fileHolder.iconView.setImageBitmap(videoThumbnail);
                } else if ("audio".equals(type)) {
                    fileHolder.iconView.setImageDrawable(
                            DrabetroSuCaiUploadProgressActivity.this.getResources().getDrawable(R.drawable.livein_audio));
                } else {
                    fileHolder.iconView.setImageDrawable(
                            DrabetroSuCaiUploadProgressActivity.this.getResources().getDrawable(R.drawable
                                    .image_zip));
                }
                int uploadState = uploadFileEntity.getUploadState();
                // -1 shows the upload button with the fail icon, 1 shows the success icon, and 2
                // and 3 show the progress ring with sent and total size. The size line shows the
                // entity's time in the -1 and 1 cases and on completion.
                switch (uploadState) {
                    case -1: // 显示上传按钮
                        fileHolder.loadingLayout.setVisibility(View.GONE);
                        fileHolder.timerView.setVisibility(View.GONE);
                        fileHolder.successIcon.setVisibility(View.GONE);
                        fileHolder.uploadView.setVisibility(View.VISIBLE);
                        fileHolder.failIcon.setVisibility(View.VISIBLE);
                        fileHolder.progressView.setVisibility(View.GONE);
                        fileHolder.sizeView.setText(uploadFileEntity.getTime());//显示时间
                        break;
                    case 1: //已完成
                        fileHolder.loadingLayout.setVisibility(View.GONE);
                        fileHolder.timerView.setVisibility(View.GONE);
                        fileHolder.uploadView.setVisibility(View.GONE);
                        fileHolder.progressView.setVisibility(View.GONE);
                        fileHolder.failIcon.setVisibility(View.GONE);
                        fileHolder.successIcon.setVisibility(View.VISIBLE);
                        fileHolder.sizeView.setText(uploadFileEntity.getTime());
                        break;
                    case 2: // 显示进度
                        // Bytes sent are progress × length / 100, with the multiplication done
                        // first in long. At 40 % of a 1000-byte file this gives 400, shown as
                        // formatSize(400)/formatSize(1000).
                        long fileLength = file.length();
                        fileHolder.loadingLayout.setVisibility(View.VISIBLE);
                        fileHolder.successIcon.setVisibility(View.GONE);
                        fileHolder.uploadView.setVisibility(View.GONE);
                        fileHolder.progressView.setVisibility(View.VISIBLE);
                        fileHolder.progressView.setProgress(uploadFileEntity.getProgress());
                        fileHolder.failIcon.setVisibility(View.GONE);
                        fileHolder.sizeView.setText(StorageUtils.formatSize(uploadFileEntity.getProgress() * fileLength /
                                100) + "/" + StorageUtils.formatSize(fileLength));
                        break;
                    case 3: //上传中
                        fileLength = file.length();
                        fileHolder.loadingLayout.setVisibility(View.VISIBLE);
                        fileHolder.successIcon.setVisibility(View.GONE);
                        fileHolder.uploadView.setVisibility(View.GONE);
                        fileHolder.progressView.setVisibility(View.VISIBLE);
                        fileHolder.progressView.setProgress(uploadFileEntity.getProgress());
                        fileHolder.failIcon.setVisibility(View.GONE);
                        // In state 3, a progress of 100 switches the row to the finished look and
                        // calls setOpen(false) on the entity.
                        if (100 == uploadFileEntity.getProgress()) {
                            fileHolder.loadingLayout.setVisibility(View.GONE);
                            fileHolder.timerView.setVisibility(View.GONE);
                            fileHolder.uploadView.setVisibility(View.GONE);
                            fileHolder.successIcon.setVisibility(View.VISIBLE);
                            fileHolder.progressView.setVisibility(View.GONE);
                            fileHolder.failIcon.setVisibility(View.GONE);
                            fileHolder.sizeView.setText(uploadFileEntity.getTime());
                            uploadFileEntity.setOpen(false);
                        } else {
                            fileHolder.sizeView.setText(StorageUtils.formatSize(uploadFileEntity.getProgress() * fileLength /
                                    100) + "/" + StorageUtils.formatSize(fileLength));
                        }
                        fileHolder.progressView.setProgress(uploadFileEntity.getProgress());
                        break;
                }

                // Deleting slides the row left by its own width over 500 ms; the listener gets
                // this adapter and the position bound here.
                fileHolder.deleteView.setOnClickListener(v -> {
                    TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_PARENT, 0);
                    trans.setDuration(500);
                    ((FileHolder) holder).swipeLayout.startAnimation(trans);
                    trans.setAnimationListener(new UploadRemoveAnimationListener(this, position));
                });
                fileHolder.uploadView.setOnClickListener(v -> {
                    // The new state depends on the first entry's number: 1 gives state 1, and any
                    // other value gives state 3.
                    if(SuCaiUpload.suCaiEntities.get(0).getNumber()==1){
                        uploadFileEntity.setUploadState(1);
                    }else {
                        uploadFileEntity.setUploadState(3);
                    }
                    // The whole shared list, with the new state, is saved as JSON under
                    // "sucaihuichuan" before UploadService starts. notifyDataSetChanged then
                    // redraws the rows with the new state.
                    String sucai = new Gson().toJson(SuCaiUpload.suCaiEntities);
                    PrefsUtils.putValue(DrabetroSuCaiUploadProgressActivity.this,"sucaihuichuan",sucai);
                    startService(new Intent(activity, UploadService.class));
                    notifyDataSetChanged();
                });
            } else if (holder instanceof TagHolder) {
                TagHolder tagHolder = (TagHolder) holder;
                // Recycled headers still hold the previous chips, so they are cleared before new
                // ones are added.
                tagHolder.tagLayout.removeAllViews();
                String str = suCaiEntity.getTags();
                // Tags are split on single spaces, so "news city" gives two chips and two spaces
                // in a row give an empty chip.
                String[] split1 = str.split(" ");
                for (String tag : split1) {
                    TextView textView = new TextView(DrabetroSuCaiUploadProgressActivity.this);
                    textView.setText(tag);
                    // -2 is WRAP_CONTENT for both width and height.
                    ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
                    textView.setBackgroundResource(R.drawable.sucai_item);
                    textView.setTextColor(Color.WHITE);
                    textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    // The size is in sp, the unit setTextSize(float) uses.
                    textView.setTextSize(15);
                    tagHolder.tagLayout.addView(textView, marginLayoutParams);
                }
            }
        }

        @Override
        public int getItemCount() {
            // An entry without files shows no rows, not even its header; with 3 files there are 4
            // rows.
            return uploadFiles.size() == 0 ? 0 : uploadFiles.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        private class TagHolder extends RecyclerView.ViewHolder {
            public FixGridLayout tagLayout;

            public TagHolder(View itemView) {
                super(itemView);
                tagLayout = (FixGridLayout) itemView.findViewById(R.id.ll_upload);
            }
        }

        private class FileHolder extends RecyclerView.ViewHolder {

            public TextView deleteView, nameView, sizeView, uploadView, timerView;
            public ImageView iconView, successIcon, failIcon;
            public SidePullDeleteLayout swipeLayout;
            public DonutProgress progressView;
            public LinearLayout loadingLayout;

            public FileHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                sizeView = (TextView) itemView.findViewById(R.id.tv_file_size);
                deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
                uploadView = (TextView) itemView.findViewById(R.id.tv_upload);
                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                successIcon = (ImageView) itemView.findViewById(R.id.iv_success);
                progressView = (DonutProgress) itemView.findViewById(R.id.upload_loading);
                failIcon = (ImageView) itemView.findViewById(R.id.iv_upload_fail);
                swipeLayout = (SidePullDeleteLayout) itemView.findViewById(R.id.sidePullDeleteLayout);
                timerView = (TextView) itemView.findViewById(R.id.TimerTask);
                loadingLayout = (LinearLayout) itemView.findViewById(R.id.loding);
            }
        }
    }

    /**
     * Rounds dp to the nearest pixel for positive values by adding 0.5 before truncating; 3 dp at
     * density 1.5 is 4.5 + 0.5, giving 5.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
