/*
 * Lets the user gather images, audio recordings, videos and an optional zipped folder, tag them
 * with up to five tags, and queue the lot for upload. The pick buttons open camera, gallery,
 * recorder, player or video screens under fixed request codes, and onActivityResult updates
 * imagePaths, audios or the shared VideoList singleton before a refresh method rebuilds the
 * matching grid. Confirm runs prepareUpload on a worker thread, which fills uploadFiles and
 * totalSize and then sends message 2. The handler then runs checkAndUpload, which may ask about
 * mobile data before startUpload adds the entry to the static SuCaiUpload queue and resets the
 * form. The lists are created in initData, and the other methods assume it has already run.
 */
package com.drabetro.reporter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.AudioPlayerActivity;
import com.drabetro.cloud.activities.AudioRecordActivity;
import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.activities.OneBigPicActivity;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.activities.VideoPlayerActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.directoryselect.DirectorySelector;
import com.drabetro.cloud.kitchen.entity.SelectAttachmentEntity;
import com.drabetro.cloud.kitchen.entity.TopicDetailEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.BitmapBackupUtils;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.ImageDisplayHelper;
import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.ReporterConstants;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.AudioEntity;
import com.drabetro.reporter.model.DataContentBean;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.FileEntity;
import com.drabetro.reporter.model.JurisdictionMemberBean;
import com.drabetro.reporter.model.RadiusSpan;
import com.drabetro.reporter.model.SuCaiEntity;
import com.drabetro.reporter.model.SuCaiUpload;
import com.drabetro.reporter.model.UploadFileEntity;
import com.drabetro.reporter.model.VideoEntity;
import com.drabetro.reporter.model.VideoList;
import com.drabetro.reporter.service.UploadService;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.NoInternetDialog;
import com.drabetro.reporter.view.NoScrollGridView1;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.AppHelper;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ImagePicker;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.StorageUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.utils.ZipUtils;
import com.cytero.librarys.utils.DisplayOptions;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

/**
 * Implements the key listener so delete can remove a whole tag, and the EasyPermissions callbacks
 * so a camera grant can resume the photo or video capture that asked for it.
 */
public class DrabeTroSucaiActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnKeyListener, EasyPermissions.PermissionCallbacks {
    /**
     * 功能顶部标题栏视图控件对象
     */
    protected DetailTitleView titleView;
    /**
     * Right-hand title button that starts prepareUpload; updateConfirmState enables it only while
     * there is tag text or at least one image, audio or video.
     */
    protected TextView confirmText;
    /**
     * 上传文件对象集合
     */
    protected List<UploadFileEntity> uploadFiles;
    /**
     * 选中目录
     */
    protected UploadFileEntity directoryFile;
    /**
     * Holds the tags. Spaces separate finished tags, and underscores mark separators that
     * formatTags has yet to turn into spans.
     */
    protected EditText tagEdit;

    /**
     * Entry rows for each pick type. initView hides the image, video or audio row when the stored
     * role flags forbid that kind of upload.
     */
    protected LinearLayout audioSelectLayout;
    protected LinearLayout picSelectLayout;
    protected LinearLayout videoSelectLayout;
    protected LinearLayout directorySelectLayout;
    /**
     * 图片路径集合
     */
    protected ArrayList<String> imagePaths;
    /**
     * 音频集合
     */
    protected ArrayList<AudioEntity> audios;
    /**
     * Header lines shown above a grid only while that grid has items; they become INVISIBLE when
     * the grid is empty, so they keep their space.
     */
    protected View videoLine;
    protected View picLine;
    protected NoScrollGridView1 videoGrid;
    /**
     * Paths that prepareUpload skips when building uploadFiles; removePath and the gallery result
     * take entries out of it.
     */
    protected ArrayList<String> uploadedPaths;
    /**
     * Entries whose audio or video paths are kept out of the gallery result's removal pass;
     * removePath deletes the first entry that matches a path.
     */
    protected ArrayList<FileEntity> fileEntities;
    protected NoScrollGridView1 picGrid;
    protected View audioLine;
    protected NoScrollGridView1 audioGrid;
    /**
     * Loaded in loadContent and rewritten to storage when a mobile number comes back under request
     * code 108.
     */
    protected AccountEntity account;
    protected TextView picNumberText;
    protected TextView audioNumberText;
    protected TextView videoNumberText;
    /**
     * Link to the upload progress screen, shown in onResume while the SuCaiUpload queue has
     * entries and hidden when the upload-success event arrives.
     */
    protected LinearLayout uploadLayout;
    /**
     * Marks that a folder was zipped: message 3 shows it and message 1 hides it again.
     */
    protected ImageView directoryImage;
    protected SelectAttachmentEntity selectAttachment;
    /**
     * Set to true in initData; while true, prepareUpload refuses to run on empty or
     * whitespace-only tag text.
     */
    protected boolean tagRequired;
    /**
     * When false, onDestroy clears the shared video list and the zipped folder, so they do not
     * carry over to the next screen.
     */
    protected boolean keepVideos;
    protected TopicDetailEntity topicDetail;
    /**
     * 上传文件的总大小
     */
    protected long totalSize = 0L;
    /**
     * 格式化后的标签
     */
    protected SpannableString tagSpan = new SpannableString("");
    /**
     * Runs on the thread that built the activity, so worker threads post here to touch views.
     * Message 1 resets the form after an upload is queued, message 2 runs checkAndUpload once
     * prepareUpload's scan ends, and message 3 ends the zip progress dialog.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Clears the form so the next report starts empty. uploadFiles is not touched
                // here, because prepareUpload builds a new list on each run.
                case 1:
                    picNumberText.setText(R.string.sucai_pic);
                    audioNumberText.setText(R.string.sucai_audio);
                    videoNumberText.setText(R.string.sucai_video);
                    tagEdit.setText("");
                    imagePaths.clear();
                    audios.clear();
                    audioLine.setVisibility(View.INVISIBLE);
                    picLine.setVisibility(View.INVISIBLE);
                    videoLine.setVisibility(View.INVISIBLE);
                    videoGrid.setVisibility(View.GONE);
                    picGrid.setVisibility(View.GONE);
                    audioGrid.setVisibility(View.GONE);
                    directoryImage.setVisibility(View.GONE);
                    // Empties the singleton's list in place, so VideoAdapter and prepareUpload,
                    // which both read the singleton, see no videos.
                    VideoList.getInstance().getList().clear();
                    directoryFile = null;
                    break;
                case 2:
                    checkAndUpload();
                    break;
                // Sent by the selectDirectory worker only after the zip succeeds and directoryFile
                // is set.
                case 3:
                    LoadingDialog.dismiss(activity);
                    directoryImage.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(activity, activity.getString(R.string.text_zip_finished));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Camera file name set by openPicker just before launching the camera; result 103 rebuilds the
     * photo path from it, so it must not change in between.
     */
    protected String photoName = "";
    /**
     * 监听edit输入状态
     */
    protected TextWatcher tagWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String key = s.toString();
            // String.split drops trailing empty strings, so "a b c d e " gives five pieces and
            // passes, while "a b c d e f" gives six and is rejected.
            String[] split = key.split(" ");

            if (split.length > 5) {
                showToastById(R.string.sucai_tag_number);
                // Restores the last formatted text and moves the cursor to its end, which drops
                // the sixth tag.
                tagEdit.setText(tagSpan);
                tagEdit.setSelection(tagSpan.length());
                return;
            }

            // Text that starts with a separator would make an empty first tag, so the whole field
            // is cleared.
            if (key.startsWith("，") || key.startsWith(",") || key.startsWith("\n") || key.startsWith(" ")) {
                tagEdit.setText("");
            } else {
                // An underscore left by the branches below means a tag is complete, so this second
                // pass through the watcher does the span formatting.
                if (key.contains("_")) {
                    formatTags();
                } else {
                    // The leading check above means the separator is never at index 0, so
                    // substring(len - 1, len) stays in range. If a space comes just before it, the
                    // separator is dropped and the spaces become underscores. Example: "ab \n"
                    // gives "ab_" and then "ab ", not "ab _", which would leave an empty tag.
                    if (key.contains("\n")) {
                        int len = key.indexOf("\n");
                        String lastStr = key.substring(len - 1, len);
                        if (len > 1 && lastStr.equals(" ")) {
                            key = key.replace("\n", "").replace(" ", "_");
                            tagEdit.setText(key);
                            return;
                        }
                        // Every newline becomes an underscore. The return stops work on the old
                        // key, because setText has already run this watcher again.
                        key = key.replace("\n", "_");
                        tagEdit.setText(key);
                        return;
                    }

                    // Same handling as the newline case, for an ASCII comma.
                    if (key.contains(",")) {
                        int len = key.indexOf(",");
                        String lastStr = key.substring(len - 1, len);
                        if (len > 1 && lastStr.equals(" ")) {
                            key = key.replace(",", "").replace(" ", "_");
                            tagEdit.setText(key);
                            return;
                        }
                        key = key.replace(",", "_");
                        tagEdit.setText(key);
                        return;
                    }
                    // Same handling for the full-width comma.
                    if (key.contains("，")) {
                        int len = key.indexOf("，");
                        String lastStr = key.substring(len - 1, len);
                        if (len > 1 && lastStr.equals(" ")) {
                            key = key.replace("，", "").replace(" ", "_");
                            tagEdit.setText(key);
                            return;
                        }
                        key = key.replace("，", "_");
                        tagEdit.setText(key);
                        return;
                    }
                    // A second space closes the tag typed after the last span. Example: "ab"
                    // followed by two spaces gives "ab_" and then "ab ".
                    if (key.contains("  ")) {
                        int len = key.indexOf("  ");
                        String lastStr = key.substring(len - 1, len);
                        if (len > 1 && lastStr.equals(" ")) {
                            key = key.replace("  ", "").replace(" ", "_");
                            tagEdit.setText(key);
                            return;
                        }
                        key = key.replace("  ", "_");
                        tagEdit.setText(key);
                        return;
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    // 获得相机权限后是否打开视频录制
    private boolean videoMode = false;

    /**
     * Registered on tagEdit in loadContent; focus changes need no handling here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * 请求摄像头权限
     */
    private void requestCameraPermission() {
        // With the camera permission, videoMode picks video recording or photo capture. Without
        // it, the request uses code 111 and the answer comes back through
        // onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(activity, "android.permission.CAMERA")) {
            if (videoMode)
                openVideoUpload(true);
            else
                openPicker(true);
        } else {
            // 没权限
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_permission),
                    111, new String[]{"android.permission.CAMERA"});
        }
    }

    /**
     * 检查并上传文件
     */
    private void checkAndUpload() {
        // Closes the loading dialog that prepareUpload opened before its scan.
        LoadingDialog.dismiss(activity);
        // Empty when nothing new was picked, for example tags only, or every item was already in
        // uploadedPaths; nothing is queued.
        if (uploadFiles.size() == 0) {
            ToastUtils.showToast(this, activity.getString(R.string.text_select_attachments_upload));
            return;
        }
        try {
            if (!AppHelper.isNetworkAvailable(this)) {
                new NoInternetDialog(this).show();
            } else {
                // On mobile data the user sees the total size, plus a Wi-Fi suggestion above 50
                // MB. Example: 62,914,560 bytes gives sizeM 60.0, so the suggestion is added. On
                // Wi-Fi the upload starts at once.
                if (!AppHelper.isWifiConnected(this)) {
                    float sizeM = totalSize / 1024f / 1024f;
                    String size = StorageUtils.formatSize(totalSize);
                    StringBuilder msg = new StringBuilder(activity.getString(R.string.text_upload_size));
                    msg.append(size);
                    if (sizeM > 50)
                        msg.append(activity.getString(R.string.text_suggest_use_wifi));
                    DialogUtils.getInstance().createAlertDialog(activity, activity.getString(R.string.ts), msg.toString(),
                            null, null, new DialogUtils.OnDialogButtonClickListener() {
                                @Override
                                public void onPositiveClick(Dialog alertDialog, View view) {
                                    alertDialog.dismiss();
                                }

                                // As wired, the negative button starts the upload and the positive
                                // one only closes the dialog.
                                @Override
                                public void onNegativeClick(Dialog alertDialog, View view) {
                                    alertDialog.dismiss();
                                    startUpload();
                                }
                            }).show();
                } else {
                    startUpload();
                }
            }
        } catch (Exception e) {
            // Any exception from the network checks or the dialog ends in the save-failure toast,
            // and nothing is queued.
            ToastUtils.showToast(activity, activity.getString(R.string.save_fail));
            e.printStackTrace();
        }
    }

    /**
     * 文件夹选择
     */
    private void selectDirectory() {
        //文件夹选择器
        DirectorySelector selector = new DirectorySelector(this, path -> {
            // An empty path means no folder was chosen, so nothing is zipped and no dialog is
            // shown.
            if (TextUtils.isEmpty(path))
                return;
            LoadingDialog.show(activity);
            // Zips on a worker thread into a timestamped file under KitchenConfig.imagePath; the
            // results go back through the handler.
            new Thread(() -> {
                File originFile = new File(path);
                String savePath = KitchenConfig.imagePath + "kitchen_" + System.currentTimeMillis() + ".zip";
                File saveFile = new File(savePath);
                try {
                    if (!saveFile.exists()) {
                        saveFile.createNewFile();
                    }
                    // listFiles returns null when the path is not a readable directory. That case
                    // goes into the same catch as other I/O errors. Only the directory's direct
                    // children are handed to ZipUtils.
                    File[] files = originFile.listFiles();
                    if (files == null) {
                        throw new IOException("Cannot list directory: " + originFile.getPath());
                    }
                    ZipUtils.zip(Arrays.asList(files), saveFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure toast is posted to the handler because views may only change on
                    // its thread; the return leaves directoryFile as it was.
                    handler.post(() -> {
                        LoadingDialog.dismiss(activity);
                        ToastUtils.showToast(activity, activity.getString(R.string.save_fail));
                    });
                    return;
                }
                // Set before message 3 is sent, so the folder is ready for prepareUpload by the
                // time the user is told. A later folder choice replaces this one.
                directoryFile = new UploadFileEntity(savePath, "mediazip", 0);
                handler.sendEmptyMessage(3);
            }).start();
        });
        selector.setIconRes(R.drawable.icon_arrow);
        selector.setTitle(activity.getString(R.string.folder));
        selector.setConfirmText(activity.getString(R.string.sure));
        selector.setConfirmColor(R.color.colorAccent);
        selector.setType("type_folder");
        selector.setMultiSelect(false);
        selector.show();
    }

    /**
     * 准备上传
     */
    private void prepareUpload() {
        // With tagRequired set, whitespace-only text counts as no tags, and the upload stops
        // before any dialog or thread starts.
        if (tagRequired && TextUtils.isEmpty(tagEdit.getText().toString().trim())) {
            ToastUtils.showToast(this, activity.getString(R.string.text_input_label));
            return;
        }
        LoadingDialog.show(activity);
        // A new list and a zero total on every run, so pressing confirm again does not add files
        // twice.
        uploadFiles = new ArrayList<>();
        totalSize = 0L;
        // The scan runs off the main thread and hands back through message 2, so checkAndUpload
        // runs on the handler's thread.
        new Thread(() -> {
            // 图片
            for (int i = 0; i < imagePaths.size(); i++) {
                // Paths already in uploadedPaths are skipped. The index stored is the position in
                // the source list, so skipped items leave gaps. Example: images [a,b,c] with b
                // skipped give indices 0 and 2.
                if (!uploadedPaths.contains(imagePaths.get(i))) {
                    // The queued entry takes the backup path, but the size is counted from the
                    // original file.
                    String path = BitmapBackupUtils.backupBitmap(imagePaths.get(i));
                    uploadFiles.add(new UploadFileEntity(path, "image", i));
                    // 累加上传文件的总大小
                    totalSize += new File(imagePaths.get(i)).length();
                }
            }
            // 音频
            for (int i = 0; i < audios.size(); i++) {
                if (!uploadedPaths.contains(audios.get(i).getPath())) {
                    uploadFiles.add(new UploadFileEntity(audios.get(i).getPath(), "audio", i));
                    // 累加上传文件的总大小
                    totalSize += new File(audios.get(i).getPath()).length();
                }
            }
            // 视频
            List<VideoEntity> videoPaths = VideoList.getInstance().getList();
            for (int i = 0; i < videoPaths.size(); i++) {
                if (!uploadedPaths.contains(videoPaths.get(i).getPath())) {
                    UploadFileEntity file = new UploadFileEntity(videoPaths.get(i).getPath(), "video", i);
                    // Videos also carry the MIME type stored on the VideoEntity.
                    file.setMimetype(videoPaths.get(i).getMimtype());
                    uploadFiles.add(file);
                    // 累加上传文件的总大小
                    totalSize += new File(videoPaths.get(i).getPath()).length();
                }
            }
            // 目录
            if (directoryFile != null)
                uploadFiles.add(directoryFile);
            handler.sendEmptyMessage(2);
        }).start();
    }

    /**
     * Drops the path from uploadedPaths and the first matching FileEntity. The loop reads a copy,
     * but it stops at the first removal, so index i still matches fileEntities.
     */
    protected void removePath(String path) {
        uploadedPaths.remove(path);
        List<FileEntity> files = new ArrayList<>(fileEntities);
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getPath().equals(path)) {
                fileEntities.remove(i);
                break;
            }
        }
    }

    @Override
    public void initView() {
        titleView = (DetailTitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.send_newsbroke);
        // This id comes from a resource class of another package, and onClick matches the same id
        // to start prepareUpload.
        confirmText = (TextView) findView(com.zt.player.R.id.right_icon);
        confirmText.setText(R.string.sure);
        confirmText.setTextColor(ContextCompat.getColor(activity,R.color.color_45a1ff));
        confirmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setOnClickListener(this);

        // 设置图标的颜色
        TextView tv_pic_arrow = (TextView) findView(R.id.image_select);
        TextView tv_audio_arrow = (TextView) findView(R.id.audio_select);
        TextView tv_video_arrow = (TextView) findView(R.id.video_select);
        IconFontUtils.setIconTextWithColor(activity, tv_pic_arrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(activity, tv_audio_arrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(activity, tv_video_arrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);

        //设置下划线
        TextView tv_underline = (TextView) findView(R.id.tv_underline);
        // The underlined text opens the progress screen through onClick.
        tv_underline.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_underline.setOnClickListener(this);

        // parent用于显示视频图片的区块
        videoLine = findView(R.id.line_video);
        picLine = findView(R.id.line_pic);
        audioLine = findView(R.id.line_audio);
        uploadLayout = (LinearLayout) findView(R.id.ll_upload);
        // 默认隐藏parent
        audioLine.setVisibility(View.INVISIBLE);
        videoLine.setVisibility(View.INVISIBLE);
        picLine.setVisibility(View.INVISIBLE);
        // 视频图片实例
        videoGrid = (NoScrollGridView1) findView(R.id.gv_video);
        picGrid = (NoScrollGridView1) findView(R.id.gv_pic);
        audioGrid = (NoScrollGridView1) findView(R.id.gv_audio);
        // 文字引导
        picNumberText = (TextView) findView(R.id.tv_number_pic);
        audioNumberText = (TextView) findView(R.id.tv_number_audio);
        videoNumberText = (TextView) findView(R.id.tv_number_video);
        picNumberText.setText(R.string.sucai_pic);
        audioNumberText.setText(R.string.sucai_audio);
        videoNumberText.setText(R.string.sucai_video);
        DialogUtils.getInstance().createLoadingDialog(activity, true, "");
        //内容
        tagEdit = (EditText) findView(R.id.newsbrokeedit_content);
        //音频
        audioSelectLayout = (LinearLayout) findView(R.id.ll_select_audio);
        //图片
        picSelectLayout = (LinearLayout) findView(R.id.ll_select_pic);
        //视频
        videoSelectLayout = (LinearLayout) findView(R.id.ll_select_video);
        //文件夹选择
        directorySelectLayout = (LinearLayout) findView(R.id.ll_select_directory);
        //设置点击事件
        picSelectLayout.setOnClickListener(this);
        audioSelectLayout.setOnClickListener(this);
        videoSelectLayout.setOnClickListener(this);
        directorySelectLayout.setOnClickListener(this);
        //设置标签监听
        tagEdit.addTextChangedListener(tagWatcher);
        //删除键处理标签
        tagEdit.setOnKeyListener(this);
        //分割线
        View videoDivide = findView(R.id.divide_video);
        View picDivide = findView(R.id.divide_pic);
        View audioDivide = findView(R.id.divide_audio);

        directoryImage = (ImageView) findView(R.id.directory_image);
        directoryImage.setOnClickListener(this);
        // Role flags stored as JSON under "jurisdiction". Each of the image, video and audio rows,
        // and its divider, is shown only when its flag is 1. With nothing stored, or no role data,
        // the layout's default visibility stays.
        String json = PrefsUtils.getString(this, "jurisdiction");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            JurisdictionMemberBean jurisdictionMemberBean = gson.fromJson(json, JurisdictionMemberBean.class);
            if (jurisdictionMemberBean != null && jurisdictionMemberBean.getRolehandle() != null) {
                JurisdictionMemberBean.RolehandleBean.MediaBean media = jurisdictionMemberBean.getRolehandle().getMedia();
                if (media.getUploadImage() == 1) {
                    picSelectLayout.setVisibility(View.VISIBLE);
                    picDivide.setVisibility(View.VISIBLE);
                } else {
                    picSelectLayout.setVisibility(View.GONE);
                    picDivide.setVisibility(View.GONE);
                }
                if (media.getUploadVideo() == 1) {
                    videoSelectLayout.setVisibility(View.VISIBLE);
                    videoDivide.setVisibility(View.VISIBLE);
                } else {
                    videoSelectLayout.setVisibility(View.GONE);
                    videoDivide.setVisibility(View.GONE);
                }
                if (media.getUploadAudio() == 1) {
                    audioSelectLayout.setVisibility(View.VISIBLE);
                    audioDivide.setVisibility(View.VISIBLE);
                } else {
                    audioSelectLayout.setVisibility(View.GONE);
                    audioDivide.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebuilds the audio grid from the live audios list. Example: two recordings fill the
     * text_select_audio format with 2; with none, the grid is removed from layout.
     */
    protected void refreshAudio() {
        if (audios.size() > 0) {
            audioLine.setVisibility(View.VISIBLE);
            audioGrid.setVisibility(View.VISIBLE);
            String text = activity.getString(R.string.text_select_audio);
            audioNumberText.setText(String.format(text, audios.size()));
        } else {
            audioLine.setVisibility(View.INVISIBLE);
            audioNumberText.setText(activity.getString(R.string.text_record_or_select_first));
            audioGrid.setVisibility(View.GONE);
        }
        // A new adapter is set on each refresh, so the grid redraws from the current list.
        AudioAdapter audioAdapter = new AudioAdapter(this);
        audioGrid.setAdapter(audioAdapter);
        updateConfirmState();
    }

    /**
     * Same pattern as refreshAudio for images. The adapter gets a copy of imagePaths, so it only
     * sees later changes after another refresh.
     */
    protected void refreshPics() {
        if (imagePaths.size() > 0) {
            picLine.setVisibility(View.VISIBLE);
            picGrid.setVisibility(View.VISIBLE);
            String text = activity.getString(R.string.text_select_image);
            picNumberText.setText(String.format(text, imagePaths.size()));
        } else {
            picLine.setVisibility(View.INVISIBLE);
            picGrid.setVisibility(View.GONE);
            picNumberText.setText(activity.getString(R.string.text_take_or_select_first));
        }
        ArrayList<String> picPaths = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            picPaths.add(imagePaths.get(i));
        }
        PicAdapter picAdapter = new PicAdapter(this, picPaths);
        picGrid.setAdapter(picAdapter);
        updateConfirmState();
    }

    /**
     * Reads the shared VideoList singleton, which the video screens and the handler's reset also
     * change.
     */
    protected void refreshVideos() {
        List<VideoEntity> videoPaths = VideoList.getInstance().getList();
        if (videoPaths.size() > 0) {
            videoLine.setVisibility(View.VISIBLE);
            videoGrid.setVisibility(View.VISIBLE);
            String text = activity.getString(R.string.text_select_video);
            videoNumberText.setText(String.format(text, videoPaths.size()));
        } else {
            videoLine.setVisibility(View.INVISIBLE);
            videoGrid.setVisibility(View.GONE);
            videoNumberText.setText(activity.getString(R.string.text_record_or_select_first));
        }
        VideoAdapter videoAdapter = new VideoAdapter(this);
        videoGrid.setAdapter(videoAdapter);
        updateConfirmState();
    }

    /**
     * Confirm is enabled if any of tag text, images, audio or videos is present; a zipped folder
     * alone does not enable it. A disabled button is dimmed to alpha 0.3.
     */
    protected void updateConfirmState() {
        List<VideoEntity> videoPaths = VideoList.getInstance().getList();
        if (!StringUtils2.isEmpty(tagEdit.getText().toString()) || !imagePaths.isEmpty() || !audios.isEmpty() || !videoPaths.isEmpty()) {
            confirmText.setEnabled(true);
            confirmText.setAlpha(1);
        } else {
            confirmText.setEnabled(false);
            confirmText.setAlpha(0.3f);
        }
    }

    /**
     * Turns underscores back into spaces and puts one rounded span over each space-separated tag.
     * Example: "ab_cd_" becomes "ab cd ", split gives [ab, cd], and the spans cover [0,2) and
     * [3,5). startIndex moves one past each tag to skip its single space.
     */
    protected void formatTags() {
        String content = tagEdit.getText().toString();
        content = content.replace("_", " ");
        //新建一个可以添加属性的文本对象
        tagSpan = new SpannableString(content);
        String[] split = content.split(" ");

        //用于标记标签开始与结束的下标
        int startIndex = 0;
        int endIndex;

        for (String tag :
                split) {
            endIndex = startIndex + tag.length();

            // Each tag gets the tag_bg fill colour with white text and the padding set below.
            RadiusSpan radiusSpan = new RadiusSpan(getResources().getColor(R.color.tag_bg), Color.WHITE, 5);
            radiusSpan.setPaddingLR(10);
            radiusSpan.setPaddingTB(5);

            tagSpan.setSpan(radiusSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            //空格
            startIndex = endIndex + 1;
        }

        // Setting the text runs the watcher again. The text now has no underscore or separator, so
        // that pass changes nothing unless it counts more than five tags.
        tagEdit.setText(tagSpan);
        tagEdit.setSelection(tagSpan.length());
    }

    /**
     * 加入上传队列并启动上传服务
     */
    protected void startUpload() {
        // Adds the tag text and this run's file list to the static queue that the upload service
        // and progress screen use.
        SuCaiUpload.suCaiEntities.add(
                new SuCaiEntity(tagEdit.getText().toString(), uploadFiles, 0));
        // Only queues the form reset. startUpload runs on the handler's thread, so the reset
        // happens after this method returns, and the tag text read below is still the entered
        // text.
        handler.sendEmptyMessage(1);
        DataContentBean dataContentBean = new DataContentBean();
        dataContentBean.setTitle(tagEdit.getText().toString());
        dataContentBean.setCreated(System.currentTimeMillis());
        dataContentBean.setUpload(true);
        // Announces the queued item over EventBus, with the tag text as title and the current
        // time.
        EventBus.getDefault().post(dataContentBean);
        Intent intent = new Intent(this, DrabetroSuCaiUploadProgressActivity.class);
        Intent intent1 = new Intent(this, UploadService.class);
        // Starts the upload service before opening the progress screen.
        startService(intent1);
        startActivity(intent);
    }

    protected void pickImage() {
        // Exact equality with MAX_ITEMS blocks further picks once the limit is reached.
        if (imagePaths.size() == ReporterConstants.MAX_ITEMS) {
            String temp = activity.getString(R.string.text_select_image_sum);
            ToastUtils.showToast(activity, String.format(temp, ReporterConstants.MAX_ITEMS));
            return;
        }
        DialogUtils.getInstance().showTwoOptionDialog(activity,
                getString(R.string.open_camera),
                getString(R.string.open_gallery),
                true, i1 -> {
                    switch (i1) {
                        case 0:
                            // Clears videoMode so that a camera grant given later opens photo
                            // capture, not video recording.
                            videoMode = false;
                            requestCameraPermission();
                            break;
                        case 1:
                            openPicker(false);
                            break;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Each request code maps to a launcher in this
        // class, except 108, whose launcher is not in this class.
        if (resultCode == Activity.RESULT_OK) {
            List<VideoEntity> videoPaths;
            switch (requestCode) {
                case 521:
                    // Removes the images equal to the path the preview screen returns, then
                    // redraws the grid.
                    String path = data.getStringExtra("bigPicPath");
                    for (int i = 0; i < imagePaths.size(); i++) {
                        if (path.equals(imagePaths.get(i))) {
                            imagePaths.remove(i);
                        }
                    }
                    refreshPics();
                    break;
                case 108:
                    // Stores the returned mobile number and saves the account as JSON; a failed
                    // save is only logged.
                    account.setMobile(data.getStringExtra("mobile"));
                    try {
                        AppUtils.saveAccount(activity,
                                JsonUtils.toJsonString(account));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    // The result carries no data here; refreshVideos rereads the shared VideoList.
                    refreshVideos();
                    break;
                case 102:
                    // Builds a recording from the "time" extra, which defaults to 0, and the
                    // "path" extra.
                    AudioEntity audioEntity = new AudioEntity();
                    int audioTime = data.getIntExtra("time", 0);
                    audioEntity.setAudioTime(audioTime);
                    String audioPath = data.getStringExtra("path");
                    audioEntity.setPath(audioPath);
                    audios.add(audioEntity);
                    refreshAudio();
                    break;
                case 103:
                    // The camera result carries no path, so it is rebuilt from PHOTO_DIR and the
                    // photoName stored before launch.
                    ImagePicker.scanFile(this, ReporterConstants.PHOTO_DIR + this.photoName);
                    imagePaths.add(ReporterConstants.PHOTO_DIR + this.photoName);
                    refreshPics();
                    break;

                case 104:
                    // Finds uploaded images that the user has now deselected. Start from
                    // uploadedPaths, drop paths still selected, drop audio and video paths, and
                    // remove the rest. Example: uploaded [a,b,v] with v a video, and selection
                    // [b,c]: older ends as [a], a is removed, and imagePaths becomes [b,c].
                    List<String> older = new ArrayList<>(uploadedPaths);
                    List<String> newer = data.getStringArrayListExtra("selectPhotos");
                    for (String temp : newer) {
                        if (uploadedPaths.contains(temp)) {
                            older.remove(temp);
                        }
                    }
                    for (FileEntity oldFile :
                            fileEntities) {
                        if (oldFile.getFile_identifier().equals("audio")
                                || oldFile.getFile_identifier().equals("video")) {
                            older.remove(oldFile.getPath());
                        }
                    }
                    for (String temp : older) {
                        removePath(temp);
                    }
                    imagePaths.clear();
                    imagePaths.addAll(data.getStringArrayListExtra("selectPhotos"));
                    refreshPics();
                    break;
                case 105:
                    // The path is read and removed before the audio is taken out of the list,
                    // since the index must still point at it.
                    removePath(audios.get(data.getIntExtra("position",
                            0)).getPath());
                    audios.remove(data.getIntExtra("position", 0));
                    refreshAudio();
                    break;
                case 106:
                    videoPaths = VideoList.getInstance().getList();
                    // Same order as the audio case, applied to the shared video list at the
                    // returned position.
                    removePath(videoPaths.get(data.getIntExtra("position",
                            0)).getPath());
                    videoPaths.remove(data.getIntExtra("position", 0));
                    refreshVideos();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_audio:
                recordAudio();
                break;
            case R.id.ll_select_directory:
                selectDirectory();
                break;
            case R.id.ll_select_pic:
                pickImage();
                break;
            case R.id.ll_select_video:
                pickVideo();
                break;
            case com.zt.player.R.id.right_icon:
                prepareUpload();
                break;
            case R.id.tv_underline:
                // Opens the progress screen without queuing anything.
                Intent intent = new Intent(this, DrabetroSuCaiUploadProgressActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
        // Unless keepVideos is set, the shared video list and the zipped folder are cleared, so
        // they do not show up on the next screen.
        if (!keepVideos) {
            VideoList.getInstance().clear();
            directoryFile = null;
        }
    }

    @Subscribe
    public void onEventMainThread(EBEntity event) {//---接收到EB
        // Once the upload-success operator arrives, the link to the progress screen is hidden.
        if (event != null && event.operatorFlag == EBOperator.CMS_MATERIAL_UPLOAD_SUCCESS) {
            uploadLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 按下删除键且内容以空格结尾时，删除最后一个标签
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            String key = tagEdit.getText().toString();
            if (key.length() == 0) {
                // An empty field also resets tagSpan, so a later sixth-tag rejection restores an
                // empty field.
                tagSpan = new SpannableString("");
            }
            if (key.length() > 0 && !TextUtils.isEmpty(key.trim())) {
                String endStr = key.substring(key.length() - 1, key.length());
                if (endStr.equals(" ")) {
                    String[] split = key.split(" ");
                    String lastTag = split[split.length - 1];
                    key = key.substring(0, key.length() - lastTag.length() - 1);
                    key = key.replace(" ", "_");
                    tagEdit.setText(key);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, so the progress link follows the queue as it
        // changes.
        if (SuCaiUpload.suCaiEntities.size() == 0) {
            uploadLayout.setVisibility(View.INVISIBLE);
        } else {
            uploadLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void pickVideo() {
        DialogUtils.getInstance().showTwoOptionDialog(activity,
                getString(R.string.open_video),
                getString(R.string.open_video_gallery),
                true, i -> {
                    switch (i) {
                        case 0:
                            // Sets videoMode so a later camera grant resumes video recording, then
                            // opens the recorder at once.
                            videoMode = true;
                            openVideoUpload(true);
                            break;
                        case 1:
                            openVideoUpload(false);
                            break;
                    }
                });
    }

    protected void recordAudio() {
        Intent intent = new Intent(this, AudioRecordActivity.class);
        intent.putExtra("isFromNewsBrokeEdit", true);
        // Result code 102 adds the returned recording to audios.
        startActivityForResult(intent, 102);
    }

    protected void openVideoUpload(boolean record) {
        Intent intent = new Intent(this, VideoUploadActivity.class);
        intent.putExtra("isRecord", record);
        // Result code 101 triggers refreshVideos; the isRecord extra tells the screen to record
        // rather than pick.
        startActivityForResult(intent, 101);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_sucai;
    }

    @Override
    protected void loadContent() {
        try {
            // If loading fails, account stays null.
            account = AppUtils.getAccount(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tagEdit.setOnFocusChangeListener(this);
        tagEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so typing or clearing tags turns the confirm button on or
                // off.
                updateConfirmState();
            }
        });
        hideKeyboard();
        // Sets the starting state, which is disabled while everything is empty.
        updateConfirmState();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers for events before the lists are created; onDestroy unregisters.
        EventBus.getDefault().register(this);
        fileEntities = new ArrayList<>();
        uploadedPaths = new ArrayList<>();
        imagePaths = new ArrayList<>();
        audios = new ArrayList<>();
        // Tags are required by default.
        tagRequired = true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // 成功拿到权限 调用系统相机
        if (videoMode)
            openVideoUpload(true);
        else
            openPicker(true);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        Log.d("", "");
        // 被拒绝
        if (requestCode == 111) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(activity);
                builder.setRationale(R.string.camera_permission);
                builder.build().show();
            }
        }
    }

    protected void openPicker(boolean takePicture) {
        if (takePicture) {
            // The file name uses a timestamp and is kept in photoName, because result 103 needs it
            // to rebuild the path.
            photoName = System.currentTimeMillis() + ".png";
            ImagePicker.takePhoto(this, 103, photoName);
        } else {
            Intent intent = new Intent(this, PicGalleryActivity.class);
            // The gallery gets the limit and the current selection; its result under 104 replaces
            // imagePaths.
            intent.putExtra("max", ReporterConstants.MAX_ITEMS);
            intent.putStringArrayListExtra("selectPhotos", imagePaths);
            startActivityForResult(intent, 104);
            AnimUtils.overridePendingTransition(this, 0);
        }
    }

    /**
     * Reads the VideoList singleton on every call, so a new adapter is needed after the list
     * changes.
     */
    class VideoAdapter extends BaseAdapter {
        private Context context;

        public VideoAdapter(Context mContext) {
            super();
            this.context = mContext;
        }

        @Override
        public int getCount() {
            return VideoList.getInstance().getList().size();
        }

        @Override
        public Object getItem(int arg0) {
            return VideoList.getInstance().getList().get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;
            // Inflates item views only when there is none to reuse; reused views keep their holder
            // in the tag.
            if (convertView == null) {
                holder = new ImageViewHolder();
                convertView = View.inflate(context, R.layout.item_sucai,
                        null);
                holder.thumbnail = (ImageView) convertView
                        .findViewById(R.id.iv_img);
                holder.playIcon = (ImageView) convertView
                        .findViewById(R.id.iv_player);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            final List<VideoEntity> videoPaths = VideoList.getInstance().getList();
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.thumbnail.setImageBitmap(videoPaths.get(position).getBitmap());
            // Opens the player with the position. Result 106 then removes the video at that index.
            holder.thumbnail.setOnClickListener(view -> {
                Intent intent = new Intent(DrabeTroSucaiActivity.this, VideoPlayerActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("path", videoPaths.get(position).getPath());
                startActivityForResult(intent, 106);
                AnimUtils.overridePendingTransition(DrabeTroSucaiActivity.this, 0);
            });
            return convertView;
        }
    }

    /**
     * Works on the snapshot list handed in by refreshPics, not on imagePaths itself.
     */
    class PicAdapter extends BaseAdapter {
        private List<String> paths;
        private Context context;

        private DisplayImageOptions options;

        public PicAdapter(Context mContext, List<String> paths) {
            super();
            this.paths = paths;
            this.context = mContext;
            ImageLoader.getInstance();

            // Display options are built from type 1 of DisplayOptions.
            options = DisplayOptions.buildOptionsForType(1);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int arg0) {
            return paths.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;
            if (convertView == null) {
                holder = new ImageViewHolder();
                convertView = View.inflate(context, R.layout.item_sucai,
                        null);
                holder.thumbnail = (ImageView) convertView
                        .findViewById(R.id.iv_img);
                holder.playIcon = (ImageView) convertView
                        .findViewById(R.id.iv_player);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            final String path = paths.get(position);
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The item layout is shared with videos, so the play icon is hidden for images.
            holder.playIcon.setVisibility(View.GONE);

            ImageDisplayHelper.display(path, holder.thumbnail, options);
            holder.thumbnail.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("bigpicpath", path);
                intent.setClass(DrabeTroSucaiActivity.this, OneBigPicActivity.class);
                // Result 521 removes the previewed image from imagePaths.
                startActivityForResult(intent, 521);
                AnimUtils.overridePendingTransition(DrabeTroSucaiActivity.this, 0);
            });
            return convertView;
        }
    }

    /**
     * Reads the live audios list, so positions match the list that result 105 removes from.
     */
    class AudioAdapter extends BaseAdapter {
        private Context context;

        public AudioAdapter(Context mContext) {
            super();
            this.context = mContext;
        }

        @Override
        public int getCount() {
            return audios.size();
        }

        @Override
        public Object getItem(int arg0) {
            return audios.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AudioViewHolder holder;
            if (convertView == null) {
                holder = new AudioViewHolder();
                convertView = View.inflate(context, R.layout.item_sucai_audio,
                        null);
                holder.thumbnail = (ImageView) convertView
                        .findViewById(R.id.iv_img);
                holder.duration = (TextView) convertView
                        .findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (AudioViewHolder) convertView.getTag();
            }
            // Shows the stored time followed by a double-quote mark.
            holder.duration.setText(audios.get(position).getAudioTime() + "\"");
            holder.thumbnail.setOnClickListener(view -> {
                Intent intent = new Intent(DrabeTroSucaiActivity.this, AudioPlayerActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("path", audios.get(position).getPath());
                intent.putExtra("time", audios.get(position).getAudioTime());
                // Passes position, path and time. Result 105 removes the audio at that position.
                startActivityForResult(intent, 105);
                AnimUtils.overridePendingTransition(DrabeTroSucaiActivity.this, 0);
            });
            return convertView;
        }
    }

    /**
     * Holder for image and video items: the thumbnail plus the play icon, which only images hide.
     */
    private class ImageViewHolder {
        private ImageView thumbnail;
        private ImageView playIcon;
    }

    /**
     * Holder for audio items: the clickable thumbnail and the time label.
     */
    private class AudioViewHolder {
        private ImageView thumbnail;
        private TextView duration;
    }
}
