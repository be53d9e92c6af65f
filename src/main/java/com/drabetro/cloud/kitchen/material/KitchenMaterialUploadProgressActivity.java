/*
 * Shows live upload progress for the materials held in the shared static list
 * SuCaiUpload.materialEntities. initView registers with EventBus and builds one RecyclerView per
 * material in a vertical LinearLayout inside a ScrollView. Each adapter shows a header row with
 * the creation time and comma-separated tags, followed by one row per upload file.
 * KitchenMaterialSendEntity events update progress, redraw failed rows, or drop the first list and
 * close the screen once none remain. Deleting and retrying a row change the shared list, save it
 * as JSON under "material_upload" and start KitchenUploadService.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.drabetro.cloud.kitchen.material.entity.KitchenMaterialEntity;
import com.drabetro.cloud.kitchen.material.entity.KitchenMaterialSendEntity;
import com.drabetro.reporter.model.SuCaiServiceEntity;
import com.drabetro.reporter.model.SuCaiUpload;
import com.drabetro.reporter.model.UploadFileEntity;
import com.drabetro.reporter.utils.FullyLinearLayoutManager;
import com.drabetro.reporter.view.FixGridLayout;
import com.drabetro.reporter.view.SidePullDeleteLayout;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.MediaUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.ScreenUtils;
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

/**
 * Each child of uploadListLayout is a RecyclerView for one material, added in the order of
 * SuCaiUpload.materialEntities. The event handler, the delete action and the final finish() all
 * rely on this child list.
 */
public class KitchenMaterialUploadProgressActivity extends BaseActivity {
    /**
     * Tag chip paddings in pixels, from 2 dp and 10 dp. They are set in initView before any
     * adapter exists, so header rows always bind with real values.
     */
    private int smallPadding;
    private int largePadding;
    /**
     * Vertical container created in initView and placed inside the ScrollView; it holds one
     * RecyclerView per material.
     */
    private LinearLayout uploadListLayout;


    @Override
    protected void onDestroy() {
        // Unregistering here balances the register call in initView, so the bus stops delivering
        // upload events to a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode, EventBus calls this on the posting thread whatever its name, so the
     * body is posted to the UI thread before it touches views. The three flags are checked on
     * their own, so one event can trigger progress, end and fail handling in that order.
     */
    @Subscribe
    public void onEventMainThread(final KitchenMaterialSendEntity event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean progress = event.isProgress();
                boolean end = event.isEnd();
                boolean fail = event.isFail();
                // Takes the first list view, so at least one must still be attached when an event
                // arrives.
                RecyclerView recyclerView = (RecyclerView) uploadListLayout.getChildAt(0);
                if (progress) {
                    // Only the first material's files are searched, matched by file path against
                    // the event tag. Row i+1 is updated because the header holds row 0: the third
                    // file (i = 2) is row 3. The entity is passed as a payload so only that row
                    // redraws.
                    List<UploadFileEntity> uploadFiles = SuCaiUpload.materialEntities.get(0).getUploadFiles();
                    for (int i = 0; i < uploadFiles.size(); i++) {
                        String filePath = uploadFiles.get(i).getPath();
                        if (filePath.equals(event.getTag())) {
                            uploadFiles.get(i).setProgress(event.getProgress());
                            recyclerView.getAdapter().notifyItemChanged(i + 1, uploadFiles.get(i));
                        }
                    }
                }
                if (end) {
                    // The end event drops the first material's list view; when no lists are left,
                    // the screen closes.
                    uploadListLayout.removeViewAt(0);
                    if (uploadListLayout.getChildCount() <= 0) {
                        finish();
                    }
                }
                if (fail) {
                    List<UploadFileEntity> uploadFiles = SuCaiUpload.materialEntities.get(0).getUploadFiles();
                    for (int i = 0; i < uploadFiles.size(); i++) {
                        String filePath = uploadFiles.get(i).getPath();
                        if (filePath.equals(event.getTag())) {
                            // No payload is passed here, so the row fully rebinds from its
                            // entity's upload state.
                            recyclerView.getAdapter().notifyItemChanged(i + 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel for positive input. For example, at
     * density 1.5, 2 dp gives 3.0 + 0.5 = 3.5, which truncates to 3; at density 2.0, 10 dp gives
     * 20.5, which truncates to 20.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the scrollview and title_layout ids that initView looks up.
        return R.layout.activity_cms_top_b;
    }

    @Override
    protected void initView() {
        // Registers before the lists exist, so events can arrive once the UI thread is free after
        // initView returns.
        EventBus.getDefault().register(this);
        ScrollView scrollView = (ScrollView) findView(R.id.scrollview);
        DetailTitleView detailTitleView = (DetailTitleView) findView(R.id.title_layout);
        detailTitleView.setTitleText(R.string.text_attachments_upload);
        smallPadding = dp2px(activity, 2);
        largePadding = dp2px(activity, 10);
        uploadListLayout = new LinearLayout(activity);
        uploadListLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(uploadListLayout);
        // One list per material, in shared-list order. This keeps child 0 matched to
        // materialEntities.get(0) for the event handler.
        for (KitchenMaterialEntity entity : SuCaiUpload.materialEntities) {
            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
            RecyclerView recyclerView = new RecyclerView(activity);
            // The outer ScrollView does the scrolling, and the change animation is set to zero so
            // frequent progress updates redraw without a cross-fade.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.getItemAnimator().setChangeDuration(0L);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new UploadProgressAdapter(entity));
            uploadListLayout.addView(recyclerView);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadContent() {

    }

    /**
     * Adapter for one material. Row 0 is a header with the date and tags, and each later row shows
     * one file from the list that getUploadFiles returned.
     */
    private class UploadProgressAdapter extends RecyclerView.Adapter {
        private DisplayImageOptions displayOptions;
        private ImageLoader imageLoader;
        private List<UploadFileEntity> uploadFiles;
        /**
         * Kept so the header can show its data and so the delete action can remove this material
         * from the shared list.
         */
        private KitchenMaterialEntity material;

        public UploadProgressAdapter(KitchenMaterialEntity material) {
            this.material = material;
            imageLoader = ImageLoader.getInstance();
            displayOptions = DisplayOptions.buildOptionsForType(1);
            this.uploadFiles = material.getUploadFiles();
        }

        @Override
        public int getItemCount() {
            // An empty file list gives zero rows, which hides the header too; otherwise one extra
            // row is added for the header, so 3 files give 4 rows.
            if (uploadFiles.size() == 0) {
                return 0;
            }
            return uploadFiles.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header at position 0; every other position is type 1, a file row.
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only types 0 and 1 are produced by getItemViewType, so a holder is always created.
            RecyclerView.ViewHolder holder = null;
            View view = null;
            if (viewType == 0) {
                view = View.inflate(activity, R.layout.item_upload_progress_head, null);
                holder = new HeaderViewHolder(view);
            } else if (viewType == 1) {
                view = View.inflate(activity, R.layout.item_upload_progress, null);
                holder = new ItemViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ItemViewHolder) {
                // File rows are offset by one because of the header: position 1 maps to file index
                // 0.
                final UploadFileEntity entity = uploadFiles.get(position - 1);
                String path = entity.getPath();
                File file = new File(path);
                String fileName = file.getName();
                ItemViewHolder ivh = (ItemViewHolder) holder;
                ivh.nameView.setText(fileName);
                if ("image".equals(entity.getType())) {
                    imageLoader.displayImage("file://" + entity.getPath(), ivh.iconView, displayOptions);
                } else if ("video".equals(entity.getType())) {
                    Bitmap videoThumbnail = MediaUtils.getVideoThumbnail(activity, file.getPath());
                    ivh.iconView.setImageBitmap(videoThumbnail);
                } else if ("audio".equals(entity.getType())) {
                    ivh.iconView.setImageDrawable(getResources().getDrawable(R.drawable.livein_audio));
                }
                // Per the case comments: 1 means uploaded, -1 failed, 2 waiting and 3 uploading.
                // Any other value leaves the row as it was last drawn.
                int state = entity.getUploadState();
                switch (state) {
                    case 1:
                        // 上传成功
                        ivh.loadingLayout.setVisibility(View.GONE);
                        ivh.timerView.setVisibility(View.GONE);
                        ivh.uploadView.setVisibility(View.GONE);
                        ivh.progressView.setVisibility(View.GONE);
                        ivh.failView.setVisibility(View.GONE);
                        ivh.successView.setVisibility(View.VISIBLE);
                        // When uploaded or failed, the size line shows the entity's time text
                        // instead of a byte count.
                        ivh.sizeView.setText(entity.getTime());
                        break;
                    case -1:
                        // 上传失败
                        ivh.loadingLayout.setVisibility(View.GONE);
                        ivh.timerView.setVisibility(View.GONE);
                        ivh.successView.setVisibility(View.GONE);
                        ivh.uploadView.setVisibility(View.VISIBLE);
                        // The failed state is the only one that shows uploadView, the retry
                        // button.
                        ivh.failView.setVisibility(View.VISIBLE);
                        ivh.progressView.setVisibility(View.GONE);
                        ivh.sizeView.setText(entity.getTime());
                        break;
                    case 2:
                        // 等待上传
                        ivh.loadingLayout.setVisibility(View.VISIBLE);
                        ivh.successView.setVisibility(View.GONE);
                        ivh.uploadView.setVisibility(View.GONE);
                        ivh.progressView.setVisibility(View.VISIBLE);
                        ivh.progressView.setProgress(entity.getProgress());
                        ivh.failView.setVisibility(View.GONE);
                        long length = file.length();
                        // Shows the uploaded size over the total size. For example, progress 40 on
                        // a 1,000,000-byte file gives 40 × 1,000,000 / 100 = 400,000 bytes before
                        // formatting.
                        String size = StorageUtils.formatSize(entity.getProgress() * length / 100) + "/" + StorageUtils.formatSize(length);
                        ivh.sizeView.setText(size);
                        break;
                    case 3:
                        // 上传中
                        ivh.loadingLayout.setVisibility(View.VISIBLE);
                        ivh.uploadView.setVisibility(View.GONE);
                        ivh.successView.setVisibility(View.GONE);
                        ivh.progressView.setVisibility(View.VISIBLE);
                        ivh.progressView.setProgress(entity.getProgress());
                        ivh.failView.setVisibility(View.GONE);
                        long total = file.length();
                        // At 100% a state-3 row is drawn as uploaded and its open flag is cleared.
                        // The stored state itself stays 3.
                        if (100 == entity.getProgress()) {
                            ivh.loadingLayout.setVisibility(View.GONE);
                            ivh.timerView.setVisibility(View.GONE);
                            ivh.uploadView.setVisibility(View.GONE);
                            ivh.successView.setVisibility(View.VISIBLE);
                            ivh.progressView.setVisibility(View.GONE);
                            ivh.failView.setVisibility(View.GONE);
                            ivh.sizeView.setText(entity.getTime());
                            entity.setOpen(false);
                        } else {
                            String uploadSize = StorageUtils.formatSize(entity.getProgress() * total / 100) + "/" + StorageUtils.formatSize(total);
                            ivh.sizeView.setText(uploadSize);
                        }
                        ivh.progressView.setProgress(entity.getProgress());
                        break;
                }
                // Delete plays a slide animation first; all list and storage changes wait until
                // the animation ends.
                ivh.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Slides the swipe layout left by its own full width over 500 ms, with no
                        // vertical movement.
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
                        animation.setDuration(500);
                        ((ItemViewHolder) holder).swipeLayout.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // The row's own entity is removed, not the position captured at bind time.
                                final UploadFileEntity fileEntity = entity;
                                // If the entity is already gone, for example after a second tap
                                // during the animation, nothing else runs. That avoids a duplicate
                                // stop event, a second save and a second service start.
                                if (!uploadFiles.remove(fileEntity)) {
                                    return;
                                }
                                // Deleting a file that is uploading posts a stop request to the
                                // upload side.
                                if(fileEntity.getUploadState()==3){
                                    SuCaiServiceEntity suCaiServiceEntity=new SuCaiServiceEntity();
                                    suCaiServiceEntity.setStop(true);
                                    EventBus.getDefault().post(suCaiServiceEntity);
                                }
                                // When the last file goes, the material leaves the shared list and
                                // its own list view is removed.
                                if (uploadFiles.size() == 0) {
                                    // The list view is found by adapter identity rather than by
                                    // index, because earlier removals may have shifted the
                                    // children.
                                    SuCaiUpload.materialEntities.remove(material);
                                    for (int i = 0; i < uploadListLayout.getChildCount(); i++) {
                                        RecyclerView recyclerView = (RecyclerView) uploadListLayout.getChildAt(i);
                                        if (recyclerView.getAdapter() == UploadProgressAdapter.this) {
                                            uploadListLayout.removeView(recyclerView);
                                            break;
                                        }
                                    }
                                }
                                // Saving after the removals means the stored JSON already reflects
                                // the deletion when the service restarts.
                                startService(new Intent(activity, KitchenUploadService.class));
                                String values = new Gson().toJson(SuCaiUpload.materialEntities);
                                PrefsUtils.putValue(activity, "material_upload", values);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                });
                // 上传失败重新上传
                ivh.uploadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry marks the file as uploading (state 3), saves the shared list,
                        // starts the service and redraws the rows.
                        entity.setUploadState(3);
                        String value = new Gson().toJson(SuCaiUpload.materialEntities);
                        PrefsUtils.putValue(activity, "material_upload", value);
                        startService(new Intent(activity, KitchenUploadService.class));
                        notifyDataSetChanged();
                    }
                });
            } else if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder hvh = (HeaderViewHolder) holder;
                hvh.dateView.setText(material.getCreatedTime());
                LinearLayout.LayoutParams dateLayoutParams = (LinearLayout.LayoutParams) hvh.dateView.getLayoutParams();
                // The date line is stretched to the full screen width.
                dateLayoutParams.width = ScreenUtils.getScreenWidth(activity);
                hvh.dateView.setLayoutParams(dateLayoutParams);
                // Old chips are cleared because a header holder can be bound more than once.
                hvh.tagsLayout.removeAllViews();
                // Each comma-separated piece becomes one chip: "a,b" gives two chips, and an empty
                // string gives a single empty chip. getTags must not return null.
                String[] tags = material.getTags().split(",");
                for (String tag : tags) {
                    TextView textView = new TextView(activity);
                    textView.setText(tag);
                    ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setBackgroundResource(R.drawable.sucai_item);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setPadding(largePadding, smallPadding, largePadding, smallPadding);
                    textView.setTextSize(15);
                    hvh.tagsLayout.addView(textView, marginLayoutParams);
                }
            }

        }

        /**
         * Holds the file row's views looked up by id. The state switch in onBindViewHolder toggles
         * their visibility.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView sizeView;
            public TextView deleteView;
            public TextView uploadView;
            public ImageView iconView;
            public ImageView successView;
            public DonutProgress progressView;
            public ImageView failView;
            public SidePullDeleteLayout swipeLayout;
            public TextView timerView;
            public LinearLayout loadingLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                sizeView = (TextView) itemView.findViewById(R.id.tv_file_size);
                deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
                uploadView = (TextView) itemView.findViewById(R.id.tv_upload);
                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                successView = (ImageView) itemView.findViewById(R.id.iv_success);
                progressView = (DonutProgress) itemView.findViewById(R.id.upload_loading);
                failView = (ImageView) itemView.findViewById(R.id.iv_upload_fail);
                swipeLayout = (SidePullDeleteLayout) itemView.findViewById(R.id.sidePullDeleteLayout);
                timerView = (TextView) itemView.findViewById(R.id.TimerTask);
                loadingLayout = (LinearLayout) itemView.findViewById(R.id.loding);
            }
        }

        /**
         * Header row views; the date line is forced visible whenever a header is created.
         */
        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            public FixGridLayout tagsLayout;
            public TextView dateView;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                tagsLayout = (FixGridLayout) itemView.findViewById(R.id.ll_upload);
                dateView = (TextView) itemView.findViewById(R.id.upload_date);
                dateView.setVisibility(View.VISIBLE);
            }
        }
    }


}
