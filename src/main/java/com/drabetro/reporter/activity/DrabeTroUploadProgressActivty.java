/*
 * Shows upload progress for a live post's attachments, which are either one audio or video item or
 * a list of images, both passed in through the intent. Upload status arrives as LiveSendEntity
 * events on EventBus. Each event is matched to items whose path contains the event's tag, and
 * their state (-1 after failure, 1 after success, 2 while uploading) and progress are updated
 * before the list redraws. Retrying a row starts LiveSendContentService again with a new
 * LiveSendEntity. Deleting slides the row away, and when the slide ends SlideAnimationEndListener
 * messages uploadHandler, which clears stored data, posts a delete event and removes the item.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.reporter.model.LiveSendEntity;
import com.drabetro.reporter.model.LiveSendUrlList;
import com.drabetro.reporter.model.LiveinCommentInfoEntity;
import com.drabetro.reporter.model.SuccessList;
import com.drabetro.reporter.service.LiveSendContentService;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.SidePullDeleteLayout;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.MediaUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.StorageUtils;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * 上传进度
 */
public class DrabeTroUploadProgressActivty extends BaseActivity {

    private TextView backView;
    private TextView titleView;
    /**
     * Image rows, read from the intent and shrunk as rows are deleted. They are displayed only
     * when mediaItem is empty.
     */
    private List<LiveinCommentInfoEntity.Image> imageList;
    /**
     * Single audio or video item. When it is not empty, the list shows only this item.
     */
    private LiveinCommentInfoEntity.Amedia mediaItem;
    private UploadProgressAdapter adapter;
    /**
     * liveId and content are passed unchanged into every retry request built in the adapter.
     */
    private String liveId;
    private String content;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_text) {
            finishWithCode(activity, 1);
        }
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_progress;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(LiveSendEntity liveSuccessEntity) {
        if (liveSuccessEntity.isSuccess()){
            //上传成功
            String tag = liveSuccessEntity.getTag();
            String anEnum = liveSuccessEntity.getMediatype();
            String time = liveSuccessEntity.getTime();
            if ("image".equals(anEnum)){
                for (LiveinCommentInfoEntity.Image image : imageList){
                    // A substring match: every image whose thumb contains the tag is updated, so a
                    // tag holding a file name matches a full path ending in that name.
                    if (image.getThumb().contains(tag)){
                        image.setUploadState(1);
                        image.setTime(time);
                    }
                }
            }else{
                // The single media item is matched against the tag in the same way, through its
                // url.
                if (mediaItem.getUrl().contains(tag)){
                    mediaItem.setUploadState(1);
                    mediaItem.setTime(time);
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (liveSuccessEntity.isFail()){
            //上传失败
            String tag = liveSuccessEntity.getTag();
            String time = liveSuccessEntity.getTime();
            if ("image".equals(liveSuccessEntity.getMediatype())){
                for (LiveinCommentInfoEntity.Image image : imageList){
                    if (image.getThumb().contains(tag)){
                        image.setUploadState(-1);
                        image.setTime(time);
                    }
                }
            }else{
                if (mediaItem.getUrl().contains(tag)){
                    mediaItem.setUploadState(-1);
                    mediaItem.setTime(time);
                }
            }
            adapter.notifyDataSetChanged();
        }

        if (liveSuccessEntity.isProgress()){
            //上传中:进度
            int progress = liveSuccessEntity.getProgress();
            String tag = liveSuccessEntity.getTag();
            if (liveSuccessEntity.getMediatype().equals("image")) {
                for (LiveinCommentInfoEntity.Image item : imageList) {
                    if (item.getThumb().contains(tag)) {
                        item.setProgress(progress);
                    }
                }
            }else{
                // For the single media item, progress is applied without checking the tag.
                mediaItem.setProgress(progress);
            }
            adapter.notifyDataSetChanged();
        }

        // An end event closes the screen after any updates above have been applied.
        if (liveSuccessEntity.isEnd()){
            finish();
        }
    }

    @Override
    public void initView() {
        // Registration comes first so upload events reach onEventMainThread. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        backView = (TextView) findView(R.id.back_text);
        backView.setOnClickListener(this);

        IconFontUtils.setIconTextWithColor(this, backView, R.string.new_txicon_back,
                R.color.color_333333);

        titleView = (TextView) findView(R.id.title_text);
        titleView.setText(activity.getString(R.string.upload_progress));
        ListView listView = (ListView) findView(R.id.lv_upload_progress);
        // The adapter uses the media item whenever it is not empty and otherwise indexes into this
        // list, so only one of the two extras drives the rows.
        imageList = (List<LiveinCommentInfoEntity.Image>) getIntent().getSerializableExtra("live_item_upload_progress_image");
        mediaItem= (LiveinCommentInfoEntity.Amedia) getIntent().getSerializableExtra("live_item_upload_progress");
        liveId = getIntent().getStringExtra("live_id");
        content = getIntent().getStringExtra("content");
        adapter = new UploadProgressAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Renders either the single media row or one row per image, and wires each row's delete and
     * retry buttons.
     */
    class UploadProgressAdapter extends BaseAdapter {
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions displayOptions = DisplayOptions.buildOptionsForType(1);
        // Lets the top-level listener classes reach the enclosing activity
        final DrabeTroUploadProgressActivty activity = DrabeTroUploadProgressActivty.this;

        @Override
        public int getCount() {
            // A non-empty media item gives one row, unless its type has been set to "0"
            // (uploadHandler does this on delete), which gives zero rows. Otherwise there is one
            // row per image.
            if (!AppUtils.isEmpty(mediaItem)){
                return "0".equals(mediaItem.getType()) ? 0 : 1;
            }
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads rows straight from mediaItem or imageList by position rather than
            // through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = View.inflate(DrabeTroUploadProgressActivty.this, R.layout.item_upload_progress, null);
            }
            // The holder is cached in the view's tag, so recycled views skip the child lookups.
            UploadItemViewHolder holder = UploadItemViewHolder.getHolder(view);
            if (!AppUtils.isEmpty(mediaItem)) {
                String path = mediaItem.getUrl().replace("file://", "");
                File file = new File(path);
                String absolutePath = file.getName();
                holder.nameView.setText(absolutePath);

                // Failed (-1): show the fail icon and retry button, and put the event time in the
                // size text.
                if (-1 == mediaItem.getUploadState()) {
                    holder.successView.setVisibility(View.GONE);
                    holder.uploadView.setVisibility(View.VISIBLE);
                    holder.failView.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.sizeView.setText(mediaItem.getTime());
                } else if (1 == mediaItem.getUploadState()) {
                    holder.successView.setVisibility(View.VISIBLE);
                    holder.uploadView.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.failView.setVisibility(View.GONE);
                    holder.sizeView.setText(mediaItem.getTime());
                } else if (2 == mediaItem.getUploadState()) {
                    holder.successView.setVisibility(View.GONE);
                    holder.uploadView.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.failView.setVisibility(View.GONE);
                    long thumbSize = file.length();
                    String fileSize = StorageUtils.formatSize(thumbSize);
                    if (100 == mediaItem.getProgress()) {
                        holder.sizeView.setText(fileSize + "/" + fileSize);
                    } else {
                        String downLoadSize = StorageUtils.formatSize((mediaItem.getProgress() * thumbSize) / 100);
                        holder.sizeView.setText(downLoadSize + "/" + fileSize);
                    }
                    holder.progressView.setProgress(mediaItem.getProgress());
                }

                // Audio rows get a fixed icon. Video rows get a thumbnail built from the local
                // file on every bind.
                if ("audio".equals(mediaItem.getType())) {
                    holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.livein_audio));
                } else if ("video". equals(mediaItem.getType())) {
                    Bitmap videoThumbnail = MediaUtils.getVideoThumbnail(DrabeTroUploadProgressActivty.this, file.getPath());
                    holder.iconView.setImageBitmap(videoThumbnail);
                }
            } else {
                // Image rows use the same state layout as above, keyed by this row's image.
                String thumb = imageList.get(position).getThumb();
                String path = thumb.replace("file://", "");
                File file = new File(path);
                String absolutePath = file.getName();
                holder.nameView.setText(absolutePath);
                if (-1 == imageList.get(position).getUploadState()) {
                    holder.successView.setVisibility(View.GONE);
                    holder.uploadView.setVisibility(View.VISIBLE);
                    holder.failView.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.sizeView.setText(imageList.get(position).getTime());
                } else if (1 == imageList.get(position).getUploadState()) {
                    holder.successView.setVisibility(View.VISIBLE);
                    holder.uploadView.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.failView.setVisibility(View.GONE);
                    holder.sizeView.setText(imageList.get(position).getTime());
                } else if (2 == imageList.get(position).getUploadState()) {
                    holder.successView.setVisibility(View.GONE);
                    holder.uploadView.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.failView.setVisibility(View.GONE);
                    long thumbSize = file.length();
                    // The progress ring takes the raw 0 to 100 value from the upload events.
                    holder.progressView.setProgress(imageList.get(position).getProgress());
                    String fileSize = StorageUtils.formatSize(thumbSize);

                    if (100 == imageList.get(position).getUploadState()) {
                        holder.sizeView.setText(fileSize + "/" + fileSize);
                    } else {
                        String downLoadSize = StorageUtils.formatSize((imageList.get(position).getProgress() * thumbSize) / 100);
                        holder.sizeView.setText(downLoadSize + "/" + fileSize);
                    }
                }

                // The thumbnail is loaded from the thumb string with its prefix kept, through the
                // shared ImageLoader.
                imageLoader.displayImage(thumb, holder.iconView, displayOptions);
            }

            // Each bind resets the slide layout to closed, because a recycled view may come from a
            // row left slid.
            holder.slideLayout.close(false);
            // The delete listener captures this row's position at bind time. uploadHandler later
            // uses it as the index to remove.
            holder.deleteView.setOnClickListener(new SlideDeleteClickListener(this, holder, position));
            // Retry marks the item as uploading (state 2) and starts LiveSendContentService with
            // one LiveSendEntity in the "live_upload" extra.
            holder.uploadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(DrabeTroUploadProgressActivty.this, LiveSendContentService.class);
                    List<LiveSendUrlList> tempList=new ArrayList<>();
                    if (!AppUtils.isEmpty(mediaItem)){
                        mediaItem.setUploadState(2);
                        // Single media: one url entry, flagged ok, is sent with the item's own
                        // type.
                        String thumb = mediaItem.getUrl().replace("file://", "");
                        LiveSendUrlList liveSendUrlList = new LiveSendUrlList();
                        liveSendUrlList.setOk(true);
                        liveSendUrlList.setUrl(thumb);
                        tempList.add(liveSendUrlList);
                        LiveSendEntity liveSendEntity = new LiveSendEntity(liveId, content,mediaItem.getType(),tempList ,1,true);
                        intent.putExtra("live_upload",liveSendEntity);
                    }else{
                        imageList.get(position).setUploadState(2);
                        String thumb = imageList.get(position).getThumb();
                        // For images, every thumb is listed with its prefix removed, but only
                        // entries whose thumb equals the retried one are flagged ok. With three
                        // images and the second retried, the flags are false, true, false.
                        for (int i=0;i<imageList.size();i++){
                           LiveSendUrlList liveSendUrlList = new LiveSendUrlList();
                            if (thumb.equals(imageList.get(i).getThumb())){
                                liveSendUrlList.setOk(true);
                            }else{
                                liveSendUrlList.setOk(false);
                            }
                            liveSendUrlList.setUrl(imageList.get(i).getThumb().replace("file://",""));
                            tempList.add(liveSendUrlList);
                        }
                        LiveSendEntity liveSendEntity2 = new LiveSendEntity(liveId, content, "images", tempList, 1, true);
                        intent.putExtra("live_upload", liveSendEntity2);
                    }
                    startService(intent);
                    // Redraws at once so the row shows the progress view before any service event
                    // arrives.
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * Receives the delete message from SlideAnimationEndListener: what 1 means delete, and arg1 is
     * the row position.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int position = msg.arg1;
                // Single media: clear its two stored prefs values and set the type to "0" so
                // getCount drops to zero. Then post a delete event tagged with its url, carrying
                // that new type, and close the screen.
                if (!AppUtils.isEmpty(mediaItem)){
                    PrefsUtils.putValue(DrabeTroUploadProgressActivty.this,"live_video_count","");
                    PrefsUtils.putValue(DrabeTroUploadProgressActivty.this,"live_video_success_inform","");
                    mediaItem.setType("0");
                    LiveSendEntity liveSuccessEntity = new LiveSendEntity();
                    liveSuccessEntity.setDelete(true);
                    liveSuccessEntity.setTag(mediaItem.getUrl());
                    liveSuccessEntity.setMediatype(mediaItem.getType());
                    EventBus.getDefault().post(liveSuccessEntity);
                    finish();
                }else {
                    String send_success_json = PrefsUtils.getString(DrabeTroUploadProgressActivty.this, "live_send_success");
                    List<SuccessList> successLists = new Gson().fromJson(send_success_json, new TypeToken<List<SuccessList>>() {
                    }.getType());
                    String imgUrl = imageList.get(position).getThumb().replace("file://", "");
                    if (!AppUtils.isEmpty(successLists)) {
                        // Removing through the iterator allows entries to be dropped during the
                        // loop.
                        Iterator<SuccessList> iterator = successLists.iterator();
                        while (iterator.hasNext()) {
                            SuccessList next = iterator.next();
                            if (next.getUrl().equals(imgUrl)) {
                                iterator.remove();
                            }
                        }
                        String successlist = new Gson().toJson(successLists);
                        PrefsUtils.putValue(DrabeTroUploadProgressActivty.this, "live_send_success", successlist);
                    }
                    LiveSendEntity liveSuccessEntity = new LiveSendEntity();
                    liveSuccessEntity.setDelete(true);
                    // The event tag is the full thumb with its prefix, while the stored-list match
                    // above used the stripped path.
                    liveSuccessEntity.setTag(imageList.get(position).getThumb());
                    liveSuccessEntity.setMediatype("image");
                    EventBus.getDefault().post(liveSuccessEntity);
                    // Removing an image shifts later positions down by one. When the last image is
                    // gone, the screen closes.
                    imageList.remove(position);
                    if (imageList.size() == 0) {
                        finish();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Holds one row's child views. It is built once per inflated view and kept in that view's tag;
     * slideLayout stays package-visible so SlideDeleteClickListener can animate it.
     */
    static class UploadItemViewHolder {
        private TextView nameView;
        private TextView sizeView;
        private TextView deleteView;
        private TextView uploadView;
        private ImageView iconView;
        private DonutProgress progressView;
        private ImageView failView;
        SidePullDeleteLayout slideLayout;
        private ImageView successView;

        private UploadItemViewHolder() {
        }

        public static UploadItemViewHolder getHolder(View view) {
            UploadItemViewHolder holder = (UploadItemViewHolder) view.getTag();
            if (holder == null) {
                holder = new UploadItemViewHolder();
                holder.successView = (ImageView) view.findViewById(R.id.iv_success);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.sizeView = (TextView) view.findViewById(R.id.tv_file_size);
                holder.deleteView = (TextView) view.findViewById(R.id.tv_delete);
                holder.uploadView = (TextView) view.findViewById(R.id.tv_upload);
                holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
                holder.progressView = (DonutProgress) view.findViewById(R.id.upload_loading);
                holder.failView = (ImageView) view.findViewById(R.id.iv_upload_fail);
                holder.slideLayout = (SidePullDeleteLayout) view.findViewById(R.id.sidePullDeleteLayout);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
