/*
 * Shows one live event as a header (a stream player or a cover image with description and
 * counters) above a pull-to-refresh list of posts, and lets the user add text, photo, video and
 * audio posts to it. initView registers for EventBus, restores a parked pending post and calls
 * loadLiveDetail. Its success posts handler message 1 for the header and then calls loadComments,
 * whose result is merged into commentList and reported through message 2. Each send path inserts a
 * local placeholder at index 0 through addLocalComment and starts LiveSendContentService.
 * LiveSendEntity events then drive that first row's progress, failure, success and delete state.
 * Network callbacks and worker threads reach the views only through the numbered handler messages.
 */
package com.drabetro.reporter.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.AudioRecordActivity;
import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.activities.LandScapeActivity;
import com.drabetro.cloud.activities.PhotoAlbumActivity;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.kitchen.view.KitchenTitleView;
import com.drabetro.reporter.ReporterConstants;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.LiveInDetailEntity;
import com.drabetro.reporter.model.LiveSendEntity;
import com.drabetro.reporter.model.LiveSendUrlList;
import com.drabetro.reporter.model.LiveinCommentEntity;
import com.drabetro.reporter.model.LiveinCommentInfoEntity;
import com.drabetro.reporter.model.TransmitEntity;
import com.drabetro.reporter.model.YuyinEntity;
import com.drabetro.reporter.service.LiveSendContentService;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.LivePlayerView;
import com.drabetro.reporter.view.NoScrollGridView1;
import com.drabetro.reporter.view.RoundImageView;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ImagePicker;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import ynurl.com.testrong.R;

/**
 * Implements PermissionCallbacks so that EasyPermissions sends the camera request (code 100) and
 * the record-audio request (code 101) back to onPermissionsGranted and onPermissionsDenied.
 */
public class DrabetroTuWenLiveinActity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Backs CommentAdapter. While an upload runs, index 0 holds the local placeholder, which has
     * an empty publishid. The event handler, loadComments and the back paths all read index 0 on
     * that basis. addLocalComment may replace the list object when it is empty.
     */
    private List<LiveinCommentInfoEntity> commentList = new ArrayList<>();
    private AccountEntity account;
    private TransmitEntity transmitEntity;
    private LiveInDetailEntity liveDetail;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private CommentAdapter commentAdapter;
    /**
     * Visibility of attachmentLayout, saved when the screen turns landscape and restored on the
     * return to portrait. The upload-end event forces it to VISIBLE so the bar comes back after
     * rotation.
     */
    private int savedAttachVisibility;
    private LivePlayerView playerView;
    private ImageView coverImage;
    private TextView infoText;
    private RelativeLayout loadingLayout;
    private LinearLayout failLayout;
    private LinearLayout progressLayout;
    private ImageView retryIcon;
    private LinearLayout attachmentLayout;
    private EditText inputEdit;
    private FrameLayout voiceButton;
    private LinearLayout voiceLayout;
    private LinearLayout addFileLayout;
    private ImageView addPressIcon;
    private ImageView addNormalIcon;
    private ImageView voicePressIcon;
    private ImageView voiceNormalIcon;
    /**
     * One MediaPlayer shared by every audio row. playingPosition is the adapter position of the
     * row it was last started for, so a tap on another row can clear that row's playing flag.
     */
    private MediaPlayer audioPlayer;
    private int playingPosition;
    /**
     * Captured in onPause from the player. When true, message 1 and onResume skip the delayed
     * reset sequence and let the restarted stream play.
     */
    private boolean wasPlaying;
    /**
     * Set by message 1 only when the live status is "3" and a stream is present. onResume restarts
     * playback only when this is non-empty.
     */
    private String m3u8Url;
    /**
     * Guards for pull-up and pull-down, set by the refresh listener. Messages 2 and 3 clear them.
     */
    private boolean isLoadingMore;
    private boolean isRefreshing;
    /**
     * isVoiceMode and addMode select which bottom panel is open. Each toggle branch sets both, so
     * at most one is true at a time.
     */
    private boolean isVoiceMode;
    private boolean addMode;
    private RecognizerDialog recognizerDialog;
    /**
     * Holds the text of a single recognizer callback. It is emptied at the end of each callback,
     * so results build up in the input field and not here.
     */
    private StringBuilder voiceBuffer;
    private Dialog loadingDialog;
    private KitchenTitleView titleView;
    private TextView viewCountText;
    private TextView shareCountText;
    private TextView diggCountText;
    /**
     * Created on the main thread, so its messages run there. Codes: 1 header, 2 comments loaded
     * (obj is the LiveinCommentEntity), 3 load failure, 4 dismiss the dialog after a failed
     * delete, 5 dismiss and reload after a delete, 6 captured video path (obj), 7 show the
     * attachment bar, 8 reset the player to paused.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 is sent only after liveDetail has been parsed, so getData is read
                    // here without a null check.
                    infoText.setText(liveDetail.getData().getDesc());
                    // Playback is tried only for status "3". Any other status, or a status of "3"
                    // with no m3u8 address, falls through to the cover image.
                    if ("3".equals(liveDetail.getData().getStatus())) {
                        if (liveDetail.getData() != null && liveDetail.getData().getStream() != null) {
                            m3u8Url = liveDetail.getData().getStream().getM3u8();
                        }
                        if (!StringUtils2.isEmpty(m3u8Url)) {
                            coverImage.setVisibility(View.GONE);
                            // wasPlaying true means the stream was playing at the last pause and
                            // onResume has already restarted it, so this setup is skipped.
                            if (!wasPlaying) {
                                playerView.showBottomLayout();
                                playerView.updateZoomIcon(false);
                                playerView.setPlayCallback(null);
                                playerView.setVideoSource(m3u8Url, "");
                                playerView.startPlayRequest();
                                // Roughly 300 ms after the play request, message 8 calls
                                // resetToPaused on the player. onResume reaches this same path
                                // through message 1 when the stream was not playing at pause.
                                playerView.postDelayed(() -> {
                                    handler.sendEmptyMessage(8);
                                }, 300);
                            }
                        } else {
                            showCoverImage();
                        }
                    } else {
                        showCoverImage();
                    }
                    break;
                case 2:
                    loadingLayout.setVisibility(View.GONE);
                    // Pull-up loading stays enabled only while at least one comment exists.
                    // initView starts it disabled.
                    if (commentList.size() == 0) {
                        refreshListView.setPullLoadEnabled(false);
                    } else {
                        refreshListView.setPullLoadEnabled(true);
                    }
                    // Both completion calls run whichever pull started the request, because the
                    // flags do not record the direction that is still waiting.
                    if (isRefreshing) {
                        isRefreshing = false;
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                    }
                    if (isLoadingMore) {
                        isLoadingMore = false;
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                    }
                    // The same parsed page object carries the page-view, share and digg counts for
                    // the header, so a page with no rows still updates the counters.
                    LiveinCommentEntity comment = (LiveinCommentEntity) msg.obj;
                    viewCountText.setText(comment.getPv());
                    shareCountText.setText(comment.getShare());
                    diggCountText.setText(comment.getDigg());
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // Shows the failure view with the retry icon. Both pull flags are cleared so a
                    // later pull can start a new request.
                    failLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    if (isRefreshing || isLoadingMore) {
                        isRefreshing = false;
                        isLoadingMore = false;
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                    }
                    break;
                case 4:
                    loadingDialog.dismiss();
                    break;
                case 5:
                    loadingDialog.dismiss();
                    // The delete callback has already cleared commentList, so the newest page is
                    // loaded again from the start.
                    loadComments("0", 0);
                    break;
                case 6:
                    // Path read from the media store by the worker in onActivityResult. It stays
                    // null when the query returned no row.
                    String filePath = (String) msg.obj;
                    List<LiveSendUrlList> urlList = new ArrayList<>();
                    LiveSendUrlList liveSendUrlList = new LiveSendUrlList();
                    liveSendUrlList.setOk(true);
                    liveSendUrlList.setUrl(filePath);
                    urlList.add(liveSendUrlList);
                    LiveSendEntity videoEntry = new LiveSendEntity(liveDetail.getData().getLiveid(), inputEdit.getText().toString().trim(), "video", urlList, 1, true);
                    // As on every send path, the placeholder is inserted before the service
                    // starts. The entity still holds the input text at this point, and
                    // addLocalComment clears the field afterwards.
                    addLocalComment(videoEntry);
                    Intent serviceIntent = new Intent(DrabetroTuWenLiveinActity.this, LiveSendContentService.class);
                    serviceIntent.putExtra("live_upload", videoEntry);
                    startService(serviceIntent);
                    break;
                case 7:
                    // Sent after a pending post has lost all its media and been removed, so the
                    // attachment bar is shown again.
                    attachmentLayout.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    playerView.resetToPaused();
                    break;
            }
        }
    };

    /**
     * A photo is saved under a "<millis>.jpg" name kept in photoFileName, so the 1030 result can
     * rebuild the path as PATH_PRIMARY plus that name. A video uses the system capture intent with
     * quality extra 1 and returns under code 900.
     */
    private void openCapture(boolean isPhoto) {
        if (isPhoto) {
            photoFileName = System.currentTimeMillis() + ".jpg";
            ImagePicker.takePhoto(DrabetroTuWenLiveinActity.this, 1030, photoFileName);
        } else {
            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
            intent.putExtra("android.intent.extra.videoQuality", 1);
            startActivityForResult(intent, 900);
        }
    }


    /**
     * Assigned in initView. It is the resolver passed to the video thumbnail request in the 900
     * result.
     */
    private ContentResolver contentResolver;
    private String photoFileName = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored for every request
        // code.
        if (resultCode == RESULT_OK) {
            // Shared by the cases that forward to the service or to PhotoAlbumActivity; each case
            // sets its own target class.
            Intent intent = new Intent();
            switch (requestCode) {
                // The media-store query for the captured video runs on a worker thread. Its result
                // reaches the main thread only through message 6.
                case 900:
                    new Thread(() -> {
                        Uri uri;
                        uri = data.getData();
                        String filePath = null;
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToNext()) {
                            // The "_data" column gives the file path and "_id" gives the row id,
                            // which is used to request a MICRO_KIND thumbnail for the video.
                            filePath = cursor.getString(cursor.getColumnIndex("_data"));
                            long id = cursor.getLong(cursor.getColumnIndex("_id"));
                            MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        // Message 6 is sent even when filePath is still null.
                        Message msg = Message.obtain();
                        msg.what = 6;
                        msg.obj = filePath;
                        handler.sendMessage(msg);
                    }).start();
                    break;
                // The video upload screen (1010) and the audio recorder (1020) return a finished
                // LiveSendEntity under "live_upload". It is shown locally first and then handed to
                // the service.
                case 1010:
                case 1020:
                    LiveSendEntity entity = (LiveSendEntity) data.getSerializableExtra("live_upload");
                    addLocalComment(entity);
                    intent.setClass(DrabetroTuWenLiveinActity.this, LiveSendContentService.class);
                    intent.putExtra("live_upload", entity);
                    startService(intent);
                    break;
                // A photo was taken: the file path, the current text and the live id go to
                // PhotoAlbumActivity, and its result comes back as 1050.
                case 1030:
                    intent.setClass(DrabetroTuWenLiveinActity.this, PhotoAlbumActivity.class);
                    intent.putExtra("live_send_pic", ReporterConstants.PATH_PRIMARY + photoFileName);
                    intent.putExtra("live_content", inputEdit.getText().toString().trim());
                    intent.putExtra("liveid", liveDetail.getData().getLiveid());
                    startActivityForResult(intent, 1050);
                    break;
                // Gallery picks (1040) and the album screen (1050) return an entity in the same
                // shape as 1010 and 1020, and follow the same path.
                case 1040:
                case 1050:
                    LiveSendEntity obj = (LiveSendEntity) data.getSerializableExtra("live_upload");
                    addLocalComment(obj);
                    intent.setClass(DrabetroTuWenLiveinActity.this, LiveSendContentService.class);
                    intent.putExtra("live_upload", obj);
                    startService(intent);
                    break;
            }
        }
    }

    /**
     * Builds a placeholder post from the current account and the outgoing entity and puts it at
     * index 0 with the send flag set, so the adapter shows its progress bar. uploadCount is taken
     * from the entity's max, and the progress event uses it to average the per-file percentages.
     */
    private void addLocalComment(LiveSendEntity entity) {
        attachmentLayout.setVisibility(View.GONE);
        uploadCount = entity.getMax();
        LiveinCommentInfoEntity localComment = new LiveinCommentInfoEntity();
        localComment.setAvatar(account.getThumb());
        localComment.setName(account.getNickname());
        localComment.setType_name(transmitEntity.getName());
        localComment.setPublished(activity.getString(R.string.just));
        localComment.setText(entity.getText());
        if ("images".equals(entity.getMediatype())) {
            localComment.setMediatype("image");
            List<LiveinCommentInfoEntity.Image> imageList = new ArrayList<>();
            for (LiveSendUrlList urlNode : entity.getLiveSendUrlList()) {
                LiveinCommentInfoEntity.Image image = new LiveinCommentInfoEntity.Image("file://" + urlNode.getUrl());
                imageList.add(image);
            }
            localComment.setImage(imageList);
        } else if ("video".equals(entity.getMediatype())) {
            localComment.setMediatype("video");
            LiveinCommentInfoEntity.Amedia amedia = new LiveinCommentInfoEntity.Amedia();
            // For video and audio, each pass overwrites the url, so only the last entry in the url
            // list is kept on the Amedia.
            for (LiveSendUrlList videoUrl : entity.getLiveSendUrlList()) {
                String url = "file://" + videoUrl.getUrl();
                amedia.setUrl(url);
            }
            localComment.setAmedia(amedia);
        } else if ("audio".equals(entity.getMediatype())) {
            localComment.setMediatype("audio");
            LiveinCommentInfoEntity.Amedia amedia = new LiveinCommentInfoEntity.Amedia();
            for (LiveSendUrlList audioUrl : entity.getLiveSendUrlList()) {
                String url = "file://" + audioUrl.getUrl();
                amedia.setUrl(url);
            }
            localComment.setAmedia(amedia);
        }
        localComment.setSend(true);
        // false keeps the placeholder at index 0 when a page-0 reload arrives before the upload
        // ends. The end event sets it back to true.
        replaceList = false;
        // Both branches leave the placeholder first: an empty list gets a fresh list with one row,
        // and otherwise the row is inserted ahead of the existing ones.
        if (commentList.size() == 0) {
            commentList = new ArrayList<>();
            commentList.add(localComment);
        } else {
            commentList.add(0, localComment);
        }

        // Clears the input after its text has been copied into the placeholder. The send-key path
        // clears it again.
        inputEdit.setText("");
        commentAdapter.notifyDataSetChanged();
    }

    // Move events are swallowed while the screen is in landscape.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_MOVE in landscape is consumed. Every other action, and every move in
        // portrait, goes to the normal dispatch.
        boolean isLandscape = ev.getAction() == MotionEvent.ACTION_MOVE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case ynurl.com.testrong.R.id.left_icon:
                // Finishes with result code 1. If the first row has no publishid it is still a
                // pending send: it is parked in LiveSendContentService.liveCommentInfo and tagged
                // with this content id, so restorePendingSend can show it when the same content is
                // opened again.
                finishWithCode(activity, 1);
                if (commentList.size() != 0 && TextUtils.isEmpty(commentList.get(0).getPublishid())) {
                    LiveSendContentService.liveCommentInfo = commentList.get(0);
                    commentList.get(0).setContentid(transmitEntity.getContentid());
                }
                break;
            // Opens the settings screen with the full detail, the content id and the category.
            // liveDetail must already be loaded.
            case com.zt.player.R.id.right_icon:
                intent = new Intent();
                intent.putExtra("Live_setting", liveDetail);
                intent.putExtra("live_contentid", transmitEntity.getContentid());
                intent.putExtra("live_category", liveDetail.getData().getCategory());
                intent.setClass(DrabetroTuWenLiveinActity.this, DrabeTroLiveSettingActivity.class);
                startActivity(intent);
                break;
            // Retry swaps the failure view for the progress view and requests the detail again. A
            // success then rebuilds the header and reloads the comments.
            case ynurl.com.testrong.R.id.loading_res:
                failLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                loadLiveDetail(transmitEntity.getContentid(), account.getRealsiteid());
                break;
            // Toggles between portrait and landscape by requested orientation.
            // onConfigurationChanged then applies the full-screen or compact layout.
            case ynurl.com.testrong.R.id.viewzoom:
                if (isPortrait) {
                    playerView.updateZoomIcon(true);
                    isPortrait = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    playerView.updateZoomIcon(false);
                    isPortrait = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            // The video back button acts only in landscape, where it returns to portrait.
            case ynurl.com.testrong.R.id.iv_videoback:
                if (!isPortrait) {
                    playerView.updateZoomIcon(false);
                    isPortrait = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            // Opening the attachment panel hides the keyboard and makes the input non-focusable so
            // the panel is not covered. The input's click listener makes it focusable again.
            // Closing the panel only hides the panels.
            case com.zt.player.R.id.add:
                if (addMode) {
                    isVoiceMode = false;
                    addMode = false;
                    voiceNormalIcon.setVisibility(View.VISIBLE);
                    voicePressIcon.setVisibility(View.GONE);
                    addPressIcon.setVisibility(View.GONE);
                    addNormalIcon.setVisibility(View.VISIBLE);
                    addFileLayout.setVisibility(View.GONE);
                    voiceLayout.setVisibility(View.GONE);
                } else {
                    isVoiceMode = false;
                    addMode = true;
                    hideKeyboard(v);
                    inputEdit.setFocusable(false);
                    inputEdit.setFocusableInTouchMode(false);
                    voiceNormalIcon.setVisibility(View.VISIBLE);
                    voicePressIcon.setVisibility(View.GONE);
                    addNormalIcon.setVisibility(View.GONE);
                    addPressIcon.setVisibility(View.VISIBLE);
                    addFileLayout.setVisibility(View.VISIBLE);
                    voiceLayout.setVisibility(View.GONE);
                    String content = inputEdit.getText().toString().trim();
                }
                break;
            // Same toggle scheme as the add button, but for the voice panel. Opening it also
            // resets the add icons and closes the attachment panel.
            case R.id.fl_yuyin:
                if (isVoiceMode) {
                    isVoiceMode = false;
                    addMode = false;
                    addNormalIcon.setVisibility(View.VISIBLE);
                    voiceLayout.setVisibility(View.GONE);
                    voiceNormalIcon.setVisibility(View.VISIBLE);
                    voicePressIcon.setVisibility(View.GONE);
                    addFileLayout.setVisibility(View.GONE);
                } else {
                    isVoiceMode = true;
                    addMode = false;
                    hideKeyboard(v);
                    inputEdit.setFocusable(false);
                    inputEdit.setFocusableInTouchMode(false);
                    addNormalIcon.setVisibility(View.VISIBLE);
                    voicePressIcon.setVisibility(View.VISIBLE);
                    voiceNormalIcon.setVisibility(View.GONE);
                    voiceLayout.setVisibility(View.VISIBLE);
                    addFileLayout.setVisibility(View.GONE);
                }
                break;
            case ynurl.com.testrong.R.id.iv_camera:
                // Asks whether to take a photo or record a video. Only the photo choice checks for
                // a permission first.
                showCaptureChooser();
                break;
            case ynurl.com.testrong.R.id.iv_live_send_pic:
                intent = new Intent(DrabetroTuWenLiveinActity.this, PicGalleryActivity.class);
                // The gallery allows up to 9 pictures. The live id and current text travel with
                // them, and the result returns as 1040.
                intent.putExtra("max", 9);
                intent.putExtra("isLiveing", true);
                intent.putExtra("liveid", liveDetail.getData().getLiveid());
                intent.putExtra("live_text", inputEdit.getText().toString().trim());
                startActivityForResult(intent, 1040);
                break;
            case ynurl.com.testrong.R.id.iv_live_send_video:
                // false is passed as isRecord. The upload screen returns its entity under request
                // code 1010.
                openVideoRecorder(false);
                break;
            case ynurl.com.testrong.R.id.iv_live_send_audio:
                // The audio recorder gets the live flag, the text and the live id, and returns its
                // entity under request code 1020.
                intent = new Intent(DrabetroTuWenLiveinActity.this, AudioRecordActivity.class);
                intent.putExtra("isLive", true);
                intent.putExtra("live_content", inputEdit.getText().toString().trim());
                intent.putExtra("liveid", liveDetail.getData().getLiveid());
                startActivityForResult(intent, 1020);
                AnimUtils.overridePendingTransition(this, 0);
                break;
        }
    }

    /**
     * Fires on the Send action or on an Enter key event; the event is null for plain IME actions,
     * so it is checked before use. Whitespace-only text is ignored, but the key is still consumed
     * by returning true.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    LiveSendEntity entity = new LiveSendEntity();
                    entity.setLiveid(liveDetail.getData().getLiveid());
                    entity.setText(inputEdit.getText().toString().trim());
                    // The text-only service start comes before the placeholder is added. Both read
                    // the entity's text, so the input is cleared only afterwards.
                    sendLiveEntity(entity, true);
                    addLocalComment(entity);
                    hideKeyboard(v);
                    inputEdit.setText("");
                    attachmentLayout.setVisibility(View.GONE);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * When the input gains focus, both panels close and both icons return to normal, so the
     * keyboard is the only input area open.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                isVoiceMode = false;
                addMode = false;
                voiceNormalIcon.setVisibility(View.VISIBLE);
                voicePressIcon.setVisibility(View.GONE);
                addPressIcon.setVisibility(View.GONE);
                addNormalIcon.setVisibility(View.VISIBLE);
                addFileLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Per-file upload percentage keyed by the event tag, used when a post carries more than one
     * file. The end event clears it, and a delete event removes the entry for the deleted file.
     */
    private Map<String, Integer> uploadProgressMap = new HashMap<>();
    /**
     * Number of files in the current pending post, from LiveSendEntity.getMax. A value of 1 shows
     * the raw percentage; otherwise the map is averaged.
     */
    private int uploadCount;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            savedAttachVisibility = attachmentLayout.getVisibility();
            attachmentLayout.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleView.setVisibility(View.GONE);
            playerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            playerView.applyPortraitLayout();
        } else {
            // With FULLSCREEN as the mask and LAYOUT_NO_LIMITS as the flags, the masked result is
            // zero, so this call only clears the full-screen bit.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleView.setVisibility(View.VISIBLE);
            attachmentLayout.setVisibility(savedAttachVisibility);
            int height = (int) getResources().getDimension(R.dimen.DIMEN_200DP);
            playerView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(this), height));
            playerView.setCompactLayout();
        }
        // Posted so that it runs after the new layout pass. Position 0 is the header, so the
        // player is scrolled back into view.
        listView.post(() -> {
            listView.requestFocusFromTouch();
            listView.setSelection(0);
        });
    }

    /**
     * Pull-down uses the last row's publishid as a cursor through loadOlderComments; pull-up
     * reloads the newest page.
     */
    private PullToRefreshBases.OnRefreshListener<ListView> refreshListener = new PullToRefreshBases.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBases<ListView> pullToRefreshBase) {
            // The flags stop a second request while one is in flight. Messages 2 and 3 clear them.
            if (!isRefreshing) {
                isRefreshing = true;
                loadOlderComments();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<ListView> pullToRefreshBase) {
            if (!isLoadingMore) {
                isLoadingMore = true;
                loadLatestComments();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (!AppUtils.isEmpty(liveDetail) && !TextUtils.isEmpty(m3u8Url)) {
            playerView.setVideoSource(m3u8Url, "");
            playerView.startPlayRequest();
            if (!wasPlaying) {
                playerView.postDelayed(() -> {
                    handler.sendEmptyMessage(1);
                }, 300);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(LiveSendEntity entity) {
        // An update event closes the screen and nothing else is applied.
        if (entity.isUpdate()) {
            finish();
            return;
        }
        // 0 means the header is the first visible child, so the child at getHeaderViewsCount is
        // the view for comment index 0.
        int start = listView.getFirstVisiblePosition();
        if (entity.isEnd()) {
            // End of upload: the placeholder's send flag is cleared, the panels and modes are
            // reset and replaceList is set. The page-0 reload then replaces the whole list,
            // placeholder included, with server rows.
            commentList.get(0).setSend(false);
            uploadProgressMap.clear();
            if (isPortrait) {
                attachmentLayout.setVisibility(View.VISIBLE);
            }
            savedAttachVisibility = View.VISIBLE;
            addFileLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            addMode = false;
            isVoiceMode = false;
            replaceList = true;
            addNormalIcon.setVisibility(View.VISIBLE);
            addPressIcon.setVisibility(View.GONE);

            // When the first row is visible its progress bar is hidden in place; otherwise the
            // whole list is rebound.
            if (start == 0) {
                View firstItemView = listView.getChildAt(listView.getHeaderViewsCount());
                CommentViewHolder holder = firstItemView == null ? null : (CommentViewHolder) firstItemView.getTag();
                if (holder != null) {
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.progressText.setText("");
                }
            } else {
                commentAdapter.notifyDataSetChanged();
            }
            loadComments("0", 0);
        }
        if (entity.isProgress()) {
            if (start == 0 && listView.getChildAt(listView.getHeaderViewsCount()) != null) {
                View firstItemView = listView.getChildAt(listView.getHeaderViewsCount());
                CommentViewHolder holder = (CommentViewHolder) firstItemView.getTag();
                String tag = entity.getTag();
                // With one file the raw percentage is shown. With several, every known file's
                // value is summed and divided by uploadCount. For example, with a count of 3 and
                // values a=100 and b=50, 150/3 shows 50%.
                if (uploadCount == 1) {
                    int progress = entity.getProgress();
                    holder.progressText.setText(progress + "%");
                } else {
                    uploadProgressMap.put(tag, entity.getProgress());
                    int sum = 0;
                    for (Map.Entry<String, Integer> progressMap : uploadProgressMap.entrySet()) {
                        int progress = progressMap.getValue();
                        sum += progress;
                    }
                    // Integer division rounds down, so two files at 33 and 34 show 33%.
                    int progress = sum / uploadCount;
                    holder.progressText.setText(progress + "%");
                }
            }
        }
        if (entity.isFail()) {
            if (start == 0 && listView.getChildAt(listView.getHeaderViewsCount()) != null) {
                // The fail flag is stored on the model too, so a later rebind of this row keeps
                // the red failure style.
                commentList.get(0).setFail(true);
                View firstItemView = listView.getChildAt(listView.getHeaderViewsCount());
                CommentViewHolder holder = (CommentViewHolder) firstItemView.getTag();
                holder.progressLayout.setBackgroundColor(getResources().getColor(ynurl.com.testrong.R.color.live_red_item_bg));
                holder.progressTitleText.setText(activity.getString(ynurl.com.testrong.R.string.network_speed_too_slow_and_check));
                holder.retryText.setVisibility(View.VISIBLE);
                holder.failIcon.setVisibility(View.VISIBLE);
                LiveinCommentInfoEntity commentInfoEntity = commentList.get(0);
                if (entity.getMediatype().equals("image")) {
                    List<LiveinCommentInfoEntity.Image> image = commentInfoEntity.getImage();
                    for (LiveinCommentInfoEntity.Image nodeImage : image) {
                        // The tag is matched as a substring of each image's local path. The tag
                        // "all" marks every image of the post as failed.
                        if (nodeImage.getThumb().contains(entity.getTag()) || entity.getTag().equals("all")) {
                            nodeImage.setUploadState(-1);
                        }
                    }
                } else {
                    // A text-only post has no media.
                    LiveinCommentInfoEntity.Amedia amedia = commentInfoEntity.getAmedia();
                    if (amedia != null) amedia.setUploadState(-1);
                }
            }
        }
        if (entity.isSuccess()) {
            // Unlike progress and fail, success is applied to every row in the list, not only
            // index 0, and it ends with a full rebind.
            String mediatype = entity.getMediatype();
            String tag = entity.getTag();
            String time = entity.getTime();
            for (LiveinCommentInfoEntity liveinCommentInfoEntity : commentList) {
                // Image events match against each image thumb, setting the time and upload state
                // 1. A row without images falls to the second branch and is matched by its Amedia
                // url instead.
                if (mediatype.equals("image") && !AppUtils.isEmpty(liveinCommentInfoEntity.getImage())) {
                    List<LiveinCommentInfoEntity.Image> infoImages = liveinCommentInfoEntity.getImage();
                    for (LiveinCommentInfoEntity.Image infoImage : infoImages) {
                        if (infoImage.getThumb().contains(tag)) {
                            infoImage.setTime(time);
                            infoImage.setUploadState(1);
                        }
                    }
                } else if (!AppUtils.isEmpty(liveinCommentInfoEntity.getAmedia())) {
                    LiveinCommentInfoEntity.Amedia amedia = liveinCommentInfoEntity.getAmedia();
                    if (amedia.getUrl().contains(tag)) {
                        amedia.setTime(time);
                        amedia.setUploadState(1);
                    }
                }
            }
            commentAdapter.notifyDataSetChanged();
        }

        if (entity.isDelete()) {
            // Deletion removes one file from the pending post at index 0 and its progress entry.
            // If an image post is left with no images, or the Amedia url matches a non-image tag,
            // the whole post is removed. Boolean true is then posted on EventBus, a preference is
            // cleared and message 7 shows the attachment bar again.
            String mediatype = entity.getMediatype();
            String tag = entity.getTag();
            LiveinCommentInfoEntity commentInfoEntity = commentList.get(0);
            if (uploadProgressMap.size() > 0) {
                uploadProgressMap.remove(tag);
            }
            if (mediatype.equals("image")) {
                List<LiveinCommentInfoEntity.Image> image = commentInfoEntity.getImage();
                for (Iterator<LiveinCommentInfoEntity.Image> iterator = image.iterator(); iterator.hasNext(); ) {
                    LiveinCommentInfoEntity.Image nodeImage = iterator.next();
                    if (nodeImage.getThumb().contains(tag)) {
                        iterator.remove();
                    }
                }
                if (image.size() == 0) {
                    EventBus.getDefault().post(true);
                    commentList.remove(0);
                    PrefsUtils.putValue(DrabetroTuWenLiveinActity.this, "live_send_success", "");
                    handler.sendEmptyMessage(7);
                    commentAdapter.notifyDataSetChanged();
                }
            } else {
                if (!AppUtils.isEmpty(commentInfoEntity.getAmedia())) {
                    LiveinCommentInfoEntity.Amedia amedia = commentInfoEntity.getAmedia();
                    if (amedia.getUrl().contains(tag)) {
                        EventBus.getDefault().post(true);
                        commentList.remove(0);
                        PrefsUtils.putValue(DrabetroTuWenLiveinActity.this, "live_video_count", "");
                        handler.sendEmptyMessage(7);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key in landscape only rotates back to portrait and consumes the key. In portrait
        // it finishes and parks a pending send, the same as the left title icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPortrait) {
                playerView.updateZoomIcon(false);
                isPortrait = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            } else {
                finishWithCode(activity, 1);
                if (commentList.size() != 0 && TextUtils.isEmpty(commentList.get(0).getPublishid())) {
                    LiveSendContentService.liveCommentInfo = commentList.get(0);
                    commentList.get(0).setContentid(transmitEntity.getContentid());
                }
            }
            // In portrait the key is also consumed after finishing, so back never reaches the
            // default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The playing state is read before the player is destroyed, so onResume and message 1 can
        // decide whether to pause the rebuilt stream.
        wasPlaying = playerView.isPlaying();
        playerView.onDestroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops LiveSendEntity events from reaching views of a destroyed screen. The
        // shared audio player is stopped and released only if it was created.
        EventBus.getDefault().unregister(this);
        playerView.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
    }

    /**
     * Chooses how a page-0 reload treats a pending first row: true replaces it with server rows,
     * false keeps it above them.
     */
    private boolean replaceList;
    /**
     * Tracks the requested orientation, starting in portrait. Only the zoom button, the video back
     * button and the back key change it.
     */
    private boolean isPortrait = true;

    @Override
    protected int getLayoutId() {
        return ynurl.com.testrong.R.layout.activity_tuwen_livein;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // The "Livein_details" extra must be present, since its title, content id and account
        // pairing drive the whole screen. An "isAudit" value of true hides the attachment bar.
        transmitEntity = (TransmitEntity) getIntent().getSerializableExtra("Livein_details");
        boolean intExtra = getIntent().getBooleanExtra("isAudit", false);
        titleView = (KitchenTitleView) findViewById(R.id.title_1);
        titleView.setTitle(transmitEntity.getTitle());

        TextView rightIcon = (TextView) findView(com.zt.player.R.id.right_icon);
        rightIcon.setOnClickListener(this);
        TextView leftIcon = (TextView) findViewById(ynurl.com.testrong.R.id.left_icon);
        leftIcon.setOnClickListener(this);
        IconFontUtils.setIconTextWithColor(activity, rightIcon, ynurl.com.testrong.R.string.text_icon_settings, ynurl.com.testrong.R.color.color_333333);
        rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        refreshListView = (PullToRefreshListView) findViewById(R.id.tuwen_live_list);
        listView = refreshListView.getRefreshableView();
        // 附件布局
        addFileLayout = (LinearLayout) findViewById(ynurl.com.testrong.R.id.ll_live_add_fujian);
        contentResolver = getContentResolver();
        // 失败布局
        failLayout = (LinearLayout) findViewById(R.id.loading_fail);
        progressLayout = (LinearLayout) findViewById(R.id.loading_progress);
        LinearLayout checkWordsLayout = (LinearLayout) findViewById(R.id.ll_check_words);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        loadingLayout.setVisibility(View.VISIBLE);
        retryIcon = (ImageView) findViewById(R.id.loading_res);
        retryIcon.setOnClickListener(this);

        FrameLayout addButton = (FrameLayout) findViewById(com.zt.player.R.id.add);
        inputEdit = (EditText) findViewById(R.id.et_live_send);
        inputEdit.setText("");
        inputEdit.setOnEditorActionListener(editorActionListener);
        inputEdit.setOnFocusChangeListener(focusChangeListener);
        inputEdit.setOnClickListener(view -> {
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
        });
        addButton.setOnClickListener(this);

        voiceLayout = (LinearLayout) findViewById(R.id.ll_live_yuyin);
        voiceLayout.setOnClickListener(this);

        voiceButton = (FrameLayout) findViewById(R.id.fl_yuyin);
        voiceButton.setOnClickListener(this);

        addPressIcon = (ImageView) findViewById(R.id.add_press);
        addNormalIcon = (ImageView) findViewById(R.id.add_normal);
        voiceNormalIcon = (ImageView) findViewById(R.id.iv_yuyin_normal);
        voicePressIcon = (ImageView) findViewById(R.id.iv_yuyin_press);
        attachmentLayout = (LinearLayout) findViewById(R.id.ll_fujian);

        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_live_send_pic).setOnClickListener(this);
        findViewById(R.id.iv_live_send_video).setOnClickListener(this);
        findViewById(R.id.iv_live_send_audio).setOnClickListener(this);

        if (intExtra) {
            attachmentLayout.setVisibility(View.GONE);
        } else {
            attachmentLayout.setVisibility(View.VISIBLE);
        }

        // The list header holds the player, cover image, description and three counters. The zoom
        // and video back buttons inside it share the activity's click handler.
        View headView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lv_head, listView, false);
        coverImage = (ImageView) headView.findViewById(R.id.iv_big_icon);
        playerView = (LivePlayerView) headView.findViewById(R.id.vtl_live);
        headView.findViewById(R.id.viewzoom).setOnClickListener(this);
        headView.findViewById(R.id.iv_videoback).setOnClickListener(this);
        infoText = (TextView) headView.findViewById(R.id.tv_live_info);
        viewCountText = (TextView) headView.findViewById(R.id.tv_live_look);
        shareCountText = (TextView) headView.findViewById(R.id.tv_live_turn);
        diggCountText = (TextView) headView.findViewById(R.id.tv_live_zan);

        // Pull-up stays off until message 2 sees at least one comment; pull-down is on from the
        // start.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setOnRefreshListener(refreshListener);

        listView.addHeaderView(headView);
        commentAdapter = new CommentAdapter();
        account = AppUtils.getAccount(this);
        // Runs before the adapter is attached, so a parked pending post is the first row on the
        // first layout.
        restorePendingSend();

        listView.setAdapter(commentAdapter);
        audioPlayer = new MediaPlayer();
        initVoiceRecognition();
        loadingDialog = DialogUtils.getInstance().createLoadingDialog(activity, true, "");
        loadLiveDetail(transmitEntity.getContentid(), account.getRealsiteid());
    }

    private void deleteCommentAsync(String id) {
        // The thread only issues the request. Its outcome comes back through the callback and
        // handler messages 4 and 5.
        new Thread(() -> deleteComment(id)).start();
    }

    private void openVideoRecorder(boolean isRecord) {
        // Passes the record flag, the live flag, a VideoNumber of -1, the current text and the
        // live id. The result comes back as 1010.
        Intent intent = new Intent(this, VideoUploadActivity.class);
        intent.putExtra("isRecord", isRecord);
        intent.putExtra("isLive", true);
        intent.putExtra("VideoNumber", -1);
        intent.putExtra("live_content", inputEdit.getText().toString().trim());
        intent.putExtra("liveid", liveDetail.getData().getLiveid());
        startActivityForResult(intent, 1010);
        AnimUtils.overridePendingTransition(this, 0);
    }

    private void initVoiceRecognition() {
        // Sets up the speech SDK, a recognizer dialog and a recognizer, and hooks the
        // press-to-talk behaviour onto the voice panel.
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
        recognizerDialog = new RecognizerDialog(this, null);
        SpeechRecognizer.createRecognizer(this, null);
        voiceBuffer = new StringBuilder();
        // Every touch on the voice panel is consumed. Only ACTION_DOWN runs the permission check and
        // starts recognition.
        voiceLayout.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                checkRecordPermission();
            }
            return true;
        });
    }

    private void restorePendingSend() {
        // A parked post is restored only when its content id equals this screen's. It then becomes
        // row 0, and the attachment bar is hidden as it is during any pending send.
        if (LiveSendContentService.liveCommentInfo != null && transmitEntity.getContentid().equals(LiveSendContentService.liveCommentInfo.getContentid())) {
            LiveinCommentInfoEntity liveInfo = LiveSendContentService.liveCommentInfo;
            commentList.add(liveInfo);
            attachmentLayout.setVisibility(View.GONE);
        }
    }

    private void loadLatestComments() {
        // "0" with page flag 0 requests the newest page. The merge rules for that page are in
        // loadComments.
        loadComments("0", 0);
    }

    private void showCoverImage() {
        // Without a playable stream the player is hidden and the cover is sized to the screen
        // width by a third of it; a 1080 px wide screen gives a 1080x360 cover. With no thumb,
        // live_bg is shown, and it is also the loader's placeholder.
        playerView.setVisibility(View.GONE);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int coverHeight = screenWidth / 3;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, coverHeight);
        coverImage.setLayoutParams(layoutParams);
        LiveInDetailEntity.DataBean.ThumbBean coverData = liveDetail.getData().getThumb();
        if (coverData == null) {
            coverImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.live_bg));
        } else {
            AppUtils.displayImage(AppUtils.getImageLoader(), coverData.getUrl(), coverImage, AppUtils.createDisplayImageOptions(R.drawable.live_bg));
        }
    }

    private void showCaptureChooser() {
        DialogUtils.getInstance().showTwoOptionDialog(activity, getString(R.string.open_camera),
                getString(R.string.open_video), true, choice -> {
                    // Option 0 takes a photo once the camera permission is held. Option 1 records
                    // a video with no permission check here.
                    if (choice == 0) {
                        checkCameraPermission();
                    } else if (choice == 1) {
                        openCapture(false);
                    }
                });
    }

    private void startVoiceRecognition() {
        // Recognition is set to Mandarin Chinese, and results go to recognizerListener, which
        // appends them to the input.
        recognizerDialog.setParameter("language", "zh_cn");
        recognizerDialog.setParameter("accent", "mandarin");
        recognizerDialog.setListener(recognizerListener);
        recognizerDialog.show();
    }

    private void loadOlderComments() {
        // pageFlag 1 uses the last row's publishid as the cursor. With no comments there is no
        // last row, so the newest page is loaded instead.
        if (commentList.size() == 0) {
            loadLatestComments();
            return;
        }
        // Page flag 1 with the oldest shown row's publishid as cursor. With 20 rows, row 19's id
        // is sent, and the results are appended at the end.
        loadComments(commentList.get(commentList.size() - 1).getPublishid(), 1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadContent() {

    }

    public void loadLiveDetail(String contentId, String siteId) {
        // liveDetail is assigned before message 1 and before loadComments, both of which read it.
        // A failed request or a parse error sends message 3.
        ReporterApi.getLiveContent(siteId, contentId, new ReporterApi.UploadCallback<String>() {
            @Override
            public void onFailure() {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onSuccess(String response) {
                // A parse error is logged and shows the failure view with its retry button.
                try {
                    liveDetail = JsonUtils.parseObject(response, LiveInDetailEntity.class);
                    handler.sendEmptyMessage(1);
                    loadComments("0", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done, String tag) {
            }
        });
    }

    private void loadComments(String publishId, int pageFlag) {
        // Reads the account fresh on every call for the site and member ids, rather than using the
        // account field.
        AccountEntity accountEntity = AppUtils.getAccount(this);
        ReporterApi.getLiveComments(accountEntity.getRealsiteid(), liveDetail.getData().getLiveid(), publishId, pageFlag, accountEntity.getMemberid(), new ReporterApi.UploadCallback<String>() {
            @Override
            public void onFailure() {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    LiveinCommentEntity comment = JsonUtils.parseObject(response, LiveinCommentEntity.class);
                    // An empty page leaves commentList untouched but still sends message 2, so the
                    // refresh spinners stop and the counters update.
                    if (comment.getData().size() > 0) {
                        // Page 0 merge: an empty list just appends. A first row that has a
                        // publishid is replaced along with everything else. A pending first row is
                        // dropped when replaceList is set, and otherwise kept at index 0 above the
                        // new rows.
                        if (pageFlag == 0) {
                            if (commentList.size() > 0) {
                                LiveinCommentInfoEntity sendComment = commentList.get(0);
                                if (TextUtils.isEmpty(sendComment.getPublishid())) {
                                    if (replaceList) {
                                        commentList.clear();
                                        commentList.addAll(comment.getData());
                                    } else {
                                        commentList.clear();
                                        commentList.add(sendComment);
                                        // After clear and add, index 1 is the end of the list, so
                                        // the server rows follow the kept placeholder.
                                        commentList.addAll(1, comment.getData());
                                    }
                                } else {
                                    commentList.clear();
                                    commentList.addAll(comment.getData());
                                }
                            } else {
                                commentList.addAll(comment.getData());
                            }
                        } else {
                            // Page 1 results are older rows and go after the existing ones.
                            commentList.addAll(comment.getData());
                        }
                        commentAdapter.notifyDataSetChanged();
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = comment;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done, String tag) {
            }
        });
    }

    private void deleteComment(String commentId) {
        // Deletes one post on the server. Success clears the list, and message 5 reloads the
        // newest page. Failure sends message 4 to dismiss the loading dialog and shows a network
        // toast.
        ReporterApi.deletePost(account.getRealsiteid(), liveDetail.getData().getLiveid(), commentId, new ReporterApi.UploadCallback<String>() {
            @Override
            public void onFailure() {
                handler.sendEmptyMessage(4);
                ToastUtils.showToast(DrabetroTuWenLiveinActity.this, activity.getString(R.string.net_isnot_response));
            }

            @Override
            public void onSuccess(String response) {
                commentList.clear();
                commentAdapter.notifyDataSetChanged();
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done, String tag) {
            }
        });
    }

    /**
     * Cached row views set as each row's tag. onEventMainThread reads this tag from the first
     * visible row to update progress and failure state without a rebind.
     */
    class CommentViewHolder {
        LinearLayout progressLayout;
        ImageView failIcon;
        RoundImageView userAvatar;
        TextView nameText;
        TextView identityText;
        TextView timeText;
        TextView deleteText;
        TextView progressTitleText;
        TextView retryText;
        TextView contentText;
        NoScrollGridView1 imageGrid;
        FrameLayout attachLayout;
        TextView audioTimeText;
        RelativeLayout audioLayout;
        FrameLayout videoLayout;
        ImageView videoThumb;
        ImageView stopAudioIcon;
        ImageView playAudioIcon;
        TextView progressText;
        ImageView videoPlayIcon;
        ImageView videoBgImage;
    }

    /**
     * A new one is built on each bind, for one comment's images. A tap passes the whole list and
     * the tapped index to DrabeTroLivePicActivity.
     */
    class ImageGridAdapter extends BaseAdapter {
        private List<LiveinCommentInfoEntity.Image> imageList;
        private Context context;
        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;

        public ImageGridAdapter(Context context, List<LiveinCommentInfoEntity.Image> imageList) {
            this.imageList = imageList;
            this.context = context;
            imageLoader = ImageLoader.getInstance();
            // Display option type 1 is used for every grid cell. The image loader is the shared
            // singleton instance.
            displayOptions = DisplayOptions.buildOptionsForType(1);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ImageViewHolder();
                view = View.inflate(context, R.layout.item_livein_image, null);
                holder.imageView = (ImageView) view.findViewById(R.id.iv_img);
                view.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
                view = convertView;
            }
            String thumb = imageList.get(position).getThumb();
            imageLoader.displayImage(thumb, holder.imageView, displayOptions);
            holder.imageView.setOnClickListener(v -> {
                Intent intent = new Intent(DrabetroTuWenLiveinActity.this, DrabeTroLivePicActivity.class);
                // The whole list goes along with the tapped position, so the picture screen can
                // page through every image of the post.
                intent.putExtra("live_big_pic", (Serializable) imageList);
                intent.putExtra("pic_number", position);
                startActivity(intent);
            });
            return view;
        }

        class ImageViewHolder {
            ImageView imageView;
        }
    }

    public static String formatDuration(int duration) {
        // Converts seconds to mm:ss. Minutes wrap at 60, so 95 becomes "01:35" and 3725 becomes
        // "02:05".
        int minutes = duration / 60;
        int sec = duration % 60;
        return String.format("%02d:%02d", minutes % 60, sec);
    }

    private RecognizerDialogListener recognizerListener = new RecognizerDialogListener() {
        // Each result string is parsed with Gson into YuyinEntity, and its content is appended to
        // the text already in the input, with the cursor moved to the end. Both branches append
        // the same way, whether or not the result is the last.
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            YuyinEntity yuyin = new Gson().fromJson(recognizerResult.getResultString(), YuyinEntity.class);
            if (!isLast) {
                voiceBuffer.append(yuyin.getContent());
            } else {
                voiceBuffer.append(yuyin.getContent());
            }
            String content = inputEdit.getText().toString();
            // TextUtils.isEmpty works on the StringBuilder as a CharSequence, so an empty result
            // rewrites the current text and moves the cursor to its end.
            if (TextUtils.isEmpty(voiceBuffer)) {
                inputEdit.setText(content);
                inputEdit.setSelection(content.length());
            } else {
                inputEdit.setText(content + voiceBuffer.toString());
                inputEdit.setSelection((content + voiceBuffer.toString()).length());
            }
            voiceBuffer.setLength(0);
        }

        @Override
        public void onError(SpeechError speechError) {

        }
    };

    private void playAudio(final LiveinCommentInfoEntity entity) {
        // reset lets the single shared player take a new source each time. prepare is the
        // synchronous form. On completion the row's playing flag is cleared and the list rebound
        // so the icons switch back. Any exception is printed and playback does not start.
        try {
            audioPlayer.reset();
            audioPlayer.setDataSource(entity.getAmedia().getUrl());
            audioPlayer.prepare();
            audioPlayer.start();
            audioPlayer.setOnCompletionListener(player -> {
                audioPlayer.stop();
                entity.setPlayAudio(false);
                commentAdapter.notifyDataSetChanged();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard(View v) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Binds commentList rows into recycled views through CommentViewHolder. A row's layout depends
     * on its mediatype and on its send and fail flags.
     */
    class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as zero rows.
            if (commentList == null) {
                return 0;
            } else {
                return commentList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder = null;
            View view;
            if (convertView == null) {
                holder = new CommentViewHolder();
                view = View.inflate(DrabetroTuWenLiveinActity.this, R.layout.item_livein_info, null);
                holder.userAvatar = (RoundImageView) view.findViewById(R.id.livein_user_image);
                holder.progressLayout = (LinearLayout) view.findViewById(R.id.rl_progress);
                holder.nameText = (TextView) view.findViewById(R.id.tv_info_name);
                holder.identityText = (TextView) view.findViewById(R.id.tv_info_identity);
                holder.timeText = (TextView) view.findViewById(R.id.tv_livein_time);
                holder.deleteText = (TextView) view.findViewById(R.id.tv_livein_delete);
                holder.contentText = (TextView) view.findViewById(R.id.tv_livein_desc);
                holder.progressTitleText = (TextView) view.findViewById(R.id.live_item_bg_left);
                holder.retryText = (TextView) view.findViewById(R.id.live_item_bg_right);
                holder.imageGrid = (NoScrollGridView1) view.findViewById(R.id.grid_view);
                holder.attachLayout = (FrameLayout) view.findViewById(R.id.fl_fujian);
                holder.audioTimeText = (TextView) view.findViewById(R.id.tv_livein_audio_time);
                holder.audioLayout = (RelativeLayout) view.findViewById(R.id.rl_audio);
                holder.videoLayout = (FrameLayout) view.findViewById(R.id.fl_video);
                holder.videoThumb = (ImageView) view.findViewById(R.id.iv_video_thumb);
                holder.stopAudioIcon = (ImageView) view.findViewById(R.id.iv_stop_audio);
                holder.playAudioIcon = (ImageView) view.findViewById(R.id.iv_play_audio);
                holder.progressText = (TextView) view.findViewById(R.id.tv_progress);
                holder.videoPlayIcon = (ImageView) view.findViewById(R.id.video_play);
                holder.videoBgImage = (ImageView) view.findViewById(R.id.iv_video_bg);
                holder.failIcon = (ImageView) view.findViewById(R.id.iv_ico);
                view.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
                view = convertView;
            }
            // The delete icon text, its colour list and the underline on the retry text are
            // reapplied on every bind, for new and recycled views alike.
            ColorStateList colorStateList = activity.getBaseContext().getResources().getColorStateList(ynurl.com.testrong.R.color.livein_delete);
            IconFontUtils.setIcomoonText(activity, holder.deleteText, R.string.txicon_delete);
            holder.deleteText.setTextColor(colorStateList);
            holder.retryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            final LiveinCommentInfoEntity entity = commentList.get(position);
            AppUtils.displayImage(AppUtils.getImageLoader(), entity.getAvatar(), holder.userAvatar, AppUtils.createDisplayImageOptions(R.drawable.icon_head));
            holder.nameText.setText(entity.getName());
            holder.timeText.setText(entity.getPublished());
            if (!TextUtils.isEmpty(entity.getText())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(entity.getText());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            holder.identityText.setText(entity.getType_name());
            // The delete button is shown only when the server marks the post as deletable with a
            // non-zero delable.
            if (entity.getDelable() == 0) {
                holder.deleteText.setVisibility(View.GONE);
            } else {
                holder.deleteText.setVisibility(View.VISIBLE);
            }
            // A failed upload shows the red style with the retry text and icon; otherwise the
            // black "efforts to upload" style is used. The progress bar itself is visible only
            // while the send flag is set.
            if (commentList.get(position).isFail()) {
                holder.progressLayout.setBackgroundColor(getResources().getColor(ynurl.com.testrong.R.color.live_red_item_bg));
                holder.progressTitleText.setText(activity.getString(R.string.network_speed_too_slow_and_check));
                holder.retryText.setVisibility(View.VISIBLE);
                holder.failIcon.setVisibility(View.VISIBLE);
            } else {
                holder.progressLayout.setBackgroundColor(getResources().getColor(ynurl.com.testrong.R.color.live_black_item_bg));
                holder.progressTitleText.setText(activity.getString(R.string.efforts_to_upload));
                holder.retryText.setVisibility(View.GONE);
                holder.failIcon.setVisibility(View.GONE);
            }
            if (commentList.get(position).getSend()) {
                holder.progressLayout.setVisibility(View.VISIBLE);
            } else {
                holder.progressLayout.setVisibility(View.GONE);
            }
            // Every bind resets the text to 0%. Live percentages come only from onEventMainThread
            // writing to the holder, so a rebind during an upload shows 0% until the next progress
            // event.
            holder.progressText.setText("0%");
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("onClick", "" + position);
                    AlertDialog.Builder builder = new AlertDialog.Builder(DrabetroTuWenLiveinActity.this);
                    builder.setMessage(activity.getString(ynurl.com.testrong.R.string.are_you_sure__delete_live_message));
                    // Confirming shows the loading dialog and deletes the row's id, read at
                    // confirm time, on a worker thread.
                    builder.setPositiveButton(activity.getString(R.string.sure), (dialog, which) -> {
                        loadingDialog.show();
                        deleteCommentAsync(commentList.get(position).getId());
                    });
                    builder.setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.create().show();
                }
            });
            // A type name equal to the host string gets the living badge; any other type name gets
            // the audit badge.
            if (activity.getString(R.string.host).equals(entity.getType_name())) {
                holder.identityText.setBackgroundResource(R.drawable.live_state_living);
            } else {
                holder.identityText.setBackgroundResource(R.drawable.live_state_audit);
            }
            // No mediatype hides the attachment area. "image" shows the grid, "audio" shows the
            // audio row, and any other value, "video" included, shows the video block.
            if (TextUtils.isEmpty(entity.getMediatype())) {
                holder.attachLayout.setVisibility(View.GONE);
            } else {
                holder.attachLayout.setVisibility(View.VISIBLE);
                if ("image".equals(entity.getMediatype())) {
                    holder.audioLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.imageGrid.setVisibility(View.VISIBLE);
                    List<LiveinCommentInfoEntity.Image> image = entity.getImage();
                    // A new grid adapter is built for each bind from this post's image list.
                    ImageGridAdapter gridAdapter = new ImageGridAdapter(DrabetroTuWenLiveinActity.this, image);
                    holder.imageGrid.setAdapter(gridAdapter);
                } else if ("audio".equals(entity.getMediatype())) {
                    holder.audioLayout.setVisibility(View.VISIBLE);
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.imageGrid.setVisibility(View.GONE);
                    if (AppUtils.isEmpty(entity.getAmedia())) {
                        holder.audioTimeText.setText("");
                    } else {
                        if (!TextUtils.isEmpty(entity.getAmedia().getPlaytime())) {
                            // playtime is parsed as whole seconds, so "95" is shown as "01:35". An
                            // empty playtime clears the text and disables the row.
                            int playTime = Integer.parseInt(entity.getAmedia().getPlaytime());
                            String formatTime = formatDuration(playTime);
                            holder.audioTimeText.setText(formatTime);
                            holder.audioLayout.setEnabled(true);
                        } else {
                            holder.audioTimeText.setText("");
                            holder.audioLayout.setEnabled(false);
                        }
                        // While this row is playing, playAudioIcon is visible and stopAudioIcon is
                        // hidden; otherwise the reverse.
                        if (entity.isPlayAudio()) {
                            holder.stopAudioIcon.setVisibility(View.INVISIBLE);
                            holder.playAudioIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.stopAudioIcon.setVisibility(View.VISIBLE);
                            holder.playAudioIcon.setVisibility(View.INVISIBLE);
                        }
                        CommentViewHolder finalHolder = holder;
                        holder.audioLayout.setOnClickListener(v -> {
                            // If the player is busy with this row, it stops. If it is busy with
                            // another row, that row's flag is cleared and this row starts. If it
                            // is idle, this row starts. playingPosition always ends up on the row
                            // that was started.
                            if (audioPlayer.isPlaying()) {
                                if (playingPosition == position) {
                                    entity.setPlayAudio(false);
                                    finalHolder.stopAudioIcon.setVisibility(View.INVISIBLE);
                                    notifyDataSetChanged();
                                    audioPlayer.stop();
                                } else {
                                    commentList.get(playingPosition).setPlayAudio(false);
                                    entity.setPlayAudio(true);
                                    audioPlayer.stop();
                                    playingPosition = position;
                                    notifyDataSetChanged();
                                    playAudio(entity);
                                }
                            } else {
                                entity.setPlayAudio(true);
                                playingPosition = position;
                                notifyDataSetChanged();
                                playAudio(entity);
                            }
                        });
                    }
                } else {
                    holder.audioLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.VISIBLE);
                    holder.imageGrid.setVisibility(View.GONE);
                    holder.videoPlayIcon.setVisibility(View.VISIBLE);
                    // A video without Amedia shows the centred transcoding drawable and no play
                    // button.
                    if (AppUtils.isEmpty(entity.getAmedia())) {
                        holder.videoPlayIcon.setVisibility(View.GONE);
                        holder.videoBgImage.setImageDrawable(getResources().getDrawable(R.drawable.transcoding));
                        holder.videoBgImage.setScaleType(ImageView.ScaleType.CENTER);
                    } else {
                        // With no thumb the background image is shown instead; otherwise the thumb
                        // loads with display option type 7.
                        if (AppUtils.isEmpty((Object) entity.getAmedia().getThumb())) {
                            holder.videoThumb.setVisibility(View.GONE);
                            holder.videoBgImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.videoThumb.setVisibility(View.VISIBLE);
                            holder.videoBgImage.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(entity.getAmedia().getThumb(), holder.videoThumb, DisplayOptions.buildOptionsForType(7));
                        }
                        LiveinCommentInfoEntity.Amedia amedia = entity.getAmedia();
                        // The play button opens LandScapeActivity with the Amedia url under the
                        // "m3u8" key and the video flag set.
                        holder.videoPlayIcon.setOnClickListener(v -> {
                            Intent intent = new Intent(DrabetroTuWenLiveinActity.this, LandScapeActivity.class);
                            intent.putExtra("m3u8", amedia.getUrl());
                            intent.putExtra("isVideo", true);
                            startActivity(intent);
                        });
                    }
                }
                // Retry opens the upload progress screen with either the post's image list or its
                // Amedia, with the type copied from the post's mediatype, along with the live id
                // and text.
                holder.retryText.setOnClickListener(v -> {
                    Intent intent = new Intent(DrabetroTuWenLiveinActity.this, DrabeTroUploadProgressActivty.class);
                    if (commentList.get(position).getMediatype().equals("image")) {
                        intent.putExtra("live_item_upload_progress_image", (Serializable) commentList.get(position).getImage());
                    } else {
                        LiveinCommentInfoEntity.Amedia amedia = commentList.get(position).getAmedia();
                        amedia.setType(commentList.get(position).getMediatype());
                        intent.putExtra("live_item_upload_progress", amedia);
                    }
                    intent.putExtra("live_id", liveDetail.getData().getLiveid());
                    intent.putExtra("content", commentList.get(position).getText());
                    startActivity(intent);
                });
            }
            return view;
        }
    }

    private void sendLiveEntity(LiveSendEntity entity, boolean textOnly) {
        // The "only_text" extra is added only for text posts. Media posts start the same service
        // without it.
        Intent intent = new Intent(DrabetroTuWenLiveinActity.this, LiveSendContentService.class);
        intent.putExtra("live_upload", entity);
        if (textOnly) {
            intent.putExtra("only_text", true);
        }
        startService(intent);
    }

    private void checkRecordPermission() {
        // Voice recognition starts at once if recording is allowed. Otherwise code 101 is
        // requested, and onPermissionsGranted starts it later.
        if (EasyPermissions.hasPermissions(activity, "android.permission.RECORD_AUDIO")) {
            startVoiceRecognition();
        } else {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.record_permission), 101, "android.permission.RECORD_AUDIO");
        }
    }

    private void checkCameraPermission() {
        // With the camera allowed, the photo capture opens at once; otherwise code 100 is
        // requested, and a grant opens it later.
        if (EasyPermissions.hasPermissions(activity, "android.permission.CAMERA")) {
            openCapture(true);
        } else {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_permission), 100, "android.permission.CAMERA");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 101) {
            startVoiceRecognition();
        } else if (requestCode == 100) {
            openCapture(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        int permissionRes = R.string.camera_permission;
        if (requestCode == 101) {
            permissionRes = R.string.record_permission;
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(activity);
            builder.setRationale(permissionRes);
            builder.build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
