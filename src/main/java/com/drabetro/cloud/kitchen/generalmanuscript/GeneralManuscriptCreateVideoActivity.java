/*
 * Video manuscript form: the user picks or records a video, it is uploaded, and the server's reply
 * becomes the video data sent on submit. A result with request code 103 takes the first entry of
 * the shared VideoList, and uploadVideo sends its file. On success, displayUploadedVideo shows a
 * cover frame, rebuilds the player and parses the reply into uploadResult. extractThumb grabs
 * frames on a background thread and hands off to VideoHandler, which sets framesReady and opens
 * the thumbnail picker. framesReady is reset on each new upload, and bindDetailData restores the
 * state when an existing manuscript is edited.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.ManuscriptBaseEditActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.DialogHelper;
import com.drabetro.cloud.kitchen.nickupload.FileUploader;
import com.drabetro.cloud.kitchen.nickupload.UploadCallback;
import com.drabetro.cloud.kitchen.nickupload.UploadFileEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.utils.BitmapFileUtils;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.CameraAndAlbumDialog;
import com.drabetro.cloud.kitchen.view.KitchenPlayerView;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.model.VideoEntity;
import com.drabetro.reporter.model.VideoList;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ynurl.com.testrong.R;

public class GeneralManuscriptCreateVideoActivity extends ManuscriptBaseEditActivity implements DialogHelper.ItemSelectListener {
  protected View initAddView;
  protected RelativeLayout videoLayout;
  protected ImageView videoCoverView;
  protected TextView uploadTextLabel;
  protected TextView playButtonView;
  protected View transCodeLayout;
  protected TextView menuView;

  /**
   * True once frames of the current selectedVideo are listed in thumbPaths; a later extractThumb
   * call then reopens the picker without reading the file again.
   */
  protected boolean framesReady;

  TextView deleteIconLabelView;
  TextView uploadAgainIconLabelView;
  protected VideoHandler handler2;
  protected KitchenPlayerView playerView;
  /**
   * Parsed reply of the last successful upload, or the loaded manuscript's video data. A null
   * value means no video, which makes isThumbValid fail.
   */
  protected UploadResultEntity uploadResult;
  /**
   * Set from VideoList on a result with request code 103; uploadVideo, displayUploadedVideo and
   * extractThumb all read its local path.
   */
  protected VideoEntity selectedVideo;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_manuscript_video_create;
  }

  @Override
  protected void extractThumb() {
    if (!framesReady) {
      // Without a local selectedVideo there is no file to read, so the call does nothing.
      if (selectedVideo == null) {
        return;
      }
      LoadingDialog.showLoading(activity);
      // Extraction reads the file and writes images, so it runs off the main thread and reports
      // back by sending message 1 to handler2.
      new Thread(() -> {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(selectedVideo.getPath(), new HashMap());
        String dur = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long duration = Long.parseLong(dur);
        // The step splits the duration, less 10 ms, into fifths. For 5010 ms the interval is 1000,
        // so frames are taken at 1, 1001, 2001, 3001, 4001 and 5001 ms, six in all.
        long interval = (duration - 10) / 5;
        if (thumbPaths == null) {
          thumbPaths = new ArrayList<>();
        }
        // The reused list is cleared so frames from an earlier extraction don't mix with these.
        thumbPaths.clear();
        for (long cursor = 1; cursor < duration; cursor += interval) {
          // Duration metadata is in milliseconds but getFrameAtTime takes microseconds, hence the
          // factor of 1000.
          Bitmap bitmap = mmr.getFrameAtTime(cursor * 1000);
          // Each frame file is named by the current time, and the list records that name joined to
          // KitchenConfig.KITCHEN_PATH.
          String fileName = System.currentTimeMillis() + ".png";
          BitmapFileUtils.saveBitmap(bitmap, fileName);
          thumbPaths.add(KitchenConfig.KITCHEN_PATH + fileName);
        }
        try { mmr.release(); } catch (java.io.IOException ignored) { }
        handler2.sendEmptyMessage(1);
      }).start();
    } else {
      showThumbPicker();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 103 is handled whatever the resultCode and never reaches super; an empty or
    // missing VideoList means nothing was chosen, and the result is dropped.
    if (requestCode == 103) {
      List<VideoEntity> videoEntities = VideoList.getInstance().getList();
      if (videoEntities == null || videoEntities.size() == 0) return;
      messageHandler.sendEmptyMessage(103);
      // Only the first chosen video is used.
      selectedVideo = videoEntities.get(0);
      uploadVideo();
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    // Created here so the handler exists before any extractThumb thread sends to it.
    handler2 = new VideoHandler(activity);
  }

  @Override
  protected void bindDetailData() {
    uploadResult = manuscriptDetail.getVideo_data();
    if (uploadResult == null) {
      return;
    }
    videoLayout.setVisibility(View.VISIBLE);
    initAddView.setVisibility(View.GONE);
    // A transcoding flag of 0 shows the transcoding layout and hides play and menu. Otherwise the
    // cover is hidden, a player is built on the uploaded URL, and the reply's thumbnail is loaded
    // into the cover view.
    if (uploadResult.getTranscoding() == 0) {
      //显示转码中的视图
      transCodeLayout.setVisibility(View.VISIBLE);
      playButtonView.setVisibility(View.GONE);
      videoCoverView.setScaleType(ImageView.ScaleType.FIT_XY);
      menuView.setVisibility(View.GONE);
    } else {
      //显示默认视图，播放视图
      videoCoverView.setVisibility(View.GONE);
      addPlayerView();
      playerView.setVisibility(View.VISIBLE);
      playButtonView.setVisibility(View.VISIBLE);
      menuView.setVisibility(View.VISIBLE);
      playerView.setVideoSourceWithState(uploadResult.getUrl(), null, false);
      playerView.hideLoadingLayout();
      ImageLoader.getInstance().displayImage(uploadResult.getThumb(), videoCoverView,
              DisplayOptions.buildOptionsForType(R.drawable.placeholder_video_cover));
    }
  }

  @Override
  public void onVideoAction(boolean video) {
    super.onVideoAction(video);
  }


  @Override
  public void onItemSelected(int menuType) {
    // The shared VideoList is cleared for either choice, so a later 103 result holds only the new
    // pick.
    VideoList.getInstance().clear();
    if (playerView != null) {
      playerView.pause();
      playerView.restartPlayback();
      playerView.onDestroy();
    }
    // Menu type 0 deletes the video and returns to the add view. Any other type reopens the
    // camera-or-album dialog in video mode.
    if (menuType == 0) {//删除
      uploadResult = null;
      videoLayout.setVisibility(View.GONE);
      initAddView.setVisibility(View.VISIBLE);
      videoCoverView.setImageResource(0);
    } else {//重新上传
      new CameraAndAlbumDialog(activity).setOnMenuClickListener(this).setPhotoMode(false).show();
    }
  }

  @Override
  public void onViewClicked(View v) {
    // The base class handles its own ids first; the branches below then cover the video controls.
    super.onViewClicked(v);
    int id = v.getId();
    if (id == R.id.play_button_view) {
      // Hiding the cover and play button lets the player show through while it starts.
      videoCoverView.setVisibility(View.GONE);
      playButtonView.setVisibility(View.GONE);
      playerView.startPlayRequest();
    } else if (id == R.id.menu_view) {
      DialogHelper.showMenuDialog(activity, menuView, this);
    } else if (id == R.id.delete_view) {
      // The delete and upload-again views reuse the menu handling with types 0 and 1.
      onItemSelected(0);
    } else if (id == R.id.upload_again_view) {
      onItemSelected(1);
    } else if (id == R.id.init_add_view) {
      recordVideo = true;
      new CameraAndAlbumDialog(activity).setOnMenuClickListener(this).setPhotoMode(false).show();
    }
  }

  protected void displayUploadedVideo(String jsonStr) {
    // The cover is a representative frame of the local file, taken before the reply is parsed and
    // shown centered without being scaled up.
    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
    mmr.setDataSource(selectedVideo.getPath());
    Bitmap bitmap = mmr.getFrameAtTime();
    try { mmr.release(); } catch (java.io.IOException ignored) { }
    videoCoverView.setVisibility(View.VISIBLE);
    videoCoverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    videoCoverView.setImageBitmap(bitmap);
    videoLayout.setVisibility(View.VISIBLE);
    initAddView.setVisibility(View.GONE);
    transCodeLayout.setVisibility(View.GONE);
    // Drops any earlier player at index 0 so addPlayerView doesn't stack a second one.
    if (videoLayout.getChildAt(0) instanceof KitchenPlayerView) {
      videoLayout.removeViewAt(0);
    }
    addPlayerView();
    playButtonView.setVisibility(View.VISIBLE);
    menuView.setVisibility(View.VISIBLE);
    // Resetting framesReady makes the next extractThumb take frames from this newly uploaded file.
    framesReady = false;

    try {
      uploadResult = JsonUtils.parseObject(jsonStr, UploadResultEntity.class);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The player is fed the local file path, not the uploaded URL. If parsing threw, uploadResult
    // keeps its earlier value.
    if (uploadResult != null) {
      playerView.setVideoSourceWithState(selectedVideo.getPath(), null, false);
      playerView.hideLoadingLayout();
    }
  }

  @Override
  protected void onDestroy() {
    // Clearing the shared VideoList and destroying the player on exit means neither the selection
    // nor playback outlives this screen.
    VideoList.getInstance().clear();
    if (playerView != null) {
      playerView.restartPlayback();
      playerView.onDestroy();
      playerView = null;
    }
    super.onDestroy();
  }

  protected void addPlayerView() {
    playerView = new KitchenPlayerView(activity);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    playerView.setLayoutParams(layoutParams);
    // Index 0 places the player behind the layout's other children; displayUploadedVideo removes
    // an earlier player at that index before calling this.
    videoLayout.addView(playerView, 0);
  }

  protected void uploadVideo() {
    UploadFileEntity uploadFileEntity = new UploadFileEntity();
    uploadFileEntity.setFilePath(selectedVideo.getPath());
    // The parent folder comes from the account's attachment folder, used only when an account
    // exists and the folder is non-empty, and it must parse as an int.
    if (AccountUtils.getAccount(activity) != null && !TextUtils.isEmpty(AccountUtils.getAccount(activity).getAttachment_folder())) {
      uploadFileEntity.setParentId(Integer.parseInt(AccountUtils.getAccount(activity).getAttachment_folder()));
    }
    // The progress callback is empty. Success and failure both dismiss the loading dialog, and
    // failure also shows an upload-failed toast.
    FileUploader uploader = new FileUploader(activity, uploadFileEntity, new UploadCallback() {
      @Override
      public void onSuccess(String name, String json) {
        displayUploadedVideo(json);
        LoadingDialog.dismissLoading(activity);
      }

      @Override
      public void onProgress(String name, double value) {

      }

      @Override
      public void onFailure(String name, String json) {
        ToastUtils.showToast(activity, activity.getString(R.string.text_upload_fail));
        LoadingDialog.dismissLoading(activity);
      }
    });
    uploader.start();
  }

  @Override
  protected boolean isThumbValid(boolean showWarning) {
    // Validity needs only an upload reply, not a chosen thumbnail, and the warning toast asks for
    // a video.
    boolean valid = uploadResult != null;
    if (!valid && showWarning) {
      ToastUtils.showToast(activity, activity.getString(R.string.please_add_video));
    }
    return valid;
  }

  @Override
  protected void loadContent() {
    super.loadContent();
    createAuditView.setVisibility(View.VISIBLE);
    loadCustomLabels();
    showAuditFlow();
  }

  @Override
  protected void initView() {
    super.initView();
    titleView.setTitle(isEditing ? R.string.edit_video : R.string.create_video);

    titleET.setHint(R.string.video_title_required);

    IconFontUtils.setIconTextWithColor(activity, playButtonView, R.string.text_icon_manuscript_video, R.color.color_ffffff);
    KitchenUtils.setShapeBackground(activity, playButtonView, 0, R.color.color_66000000, R.color.color_66000000, 100, 1);
    IconFontUtils.setIconTextWithColor(activity, menuView, R.string.text_icon_more, R.color.color_ffffff);
    KitchenUtils.setShapeBackground(activity, menuView, 0, R.color.color_40000000, R.color.color_33000000, 0, 0, 8, 0, 0);
    customLabelContentView.setOnDeleteClickListener(this);
    customLabelContentView.setEditEnable(true);
    customLabelEditView.setOnEditorActionListener(this);

    IconFontUtils.setIconTextWithColor(activity, deleteIconLabelView, R.string.text_icon_delete_, R.color.color_ffffff);
    IconFontUtils.setIconTextWithColor(activity, uploadAgainIconLabelView, R.string.text_icon_upload, R.color.color_ffffff);
    KitchenUtils.setShapeBackground(activity, deleteIconLabelView, 0, R.color.color_000000, R.color.color_000000, 100, 1);
    KitchenUtils.setShapeBackground(activity, uploadAgainIconLabelView, 0, R.color.color_000000, R.color.color_000000, 100, 1);
    // The video area is as wide as the screen at 16:9; a 1080-pixel-wide screen gives 1080 * 9 /
    // 16 = 607 after integer division.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
    layoutParams.width = ScreenUtils.getScreenWidth(activity);
    layoutParams.height = ScreenUtils.getScreenWidth(activity) * 9 / 16;
    videoLayout.setLayoutParams(layoutParams);
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  protected void doSubmit(BaseCreateManuscriptEntity entity) {
    entity.setAudit_info(getAuditorIds());
    entity.setKeyword(getCustomLabelNames());
    entity.setCate_ids(getCategoryIdList());
    entity.setVideo_data(uploadResult);
    // Video data, auditors, labels and categories go to the edit or add video endpoint chosen by
    // isEditing, with the reply going to saveSubscriber.
    KitchenRequest.getInstance().postJsonData(isEditing ? "contents/edit_video" : "contents/add_video", entity, String.class, saveSubscriber);
  }

  /**
   * A non-static inner class, so it can set framesReady and call showThumbPicker on the activity
   * directly; the weak reference only decides whether a message is ignored.
   */
  class VideoHandler extends Handler {
    private WeakReference<Context> contextWeakReference;

    public VideoHandler(Context context) {
      this.contextWeakReference = new WeakReference<>(context);
    }

    @Override
    public void handleMessage(Message msg) {
      // Messages that arrive once the context is gone are dropped without touching the dialog or
      // the picker.
      if (contextWeakReference == null || contextWeakReference.get() == null) {
        return;
      }
      // Every message dismisses the loading dialog that extractThumb showed; only message 1 marks
      // the frames ready and opens the picker.
      LoadingDialog.dismissLoading(activity);
      if (msg.what == 1) {
        framesReady = true;
        showThumbPicker();
      }
    }
  }
}
