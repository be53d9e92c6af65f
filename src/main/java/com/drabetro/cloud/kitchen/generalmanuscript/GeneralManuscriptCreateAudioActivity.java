/*
 * Audio version of the video manuscript form: it records audio instead of picking a video, then
 * uploads the recording and plays it. openAudioRecorder starts the recorder with request code 104.
 * onActivityResult builds an AudioEntity from the returned time and path and calls uploadVideo,
 * whose success callback parses the server reply into uploadResult in displayUploadedVideo.
 * uploadResult is the shared state: isThumbValid requires it, doSubmit sends it as audio data, and
 * the menu's delete option clears it along with audioEntity. When editing, bindDetailData restores
 * it from the loaded manuscript's audio data.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabetro.cloud.activities.AudioRecordActivity;
import com.drabetro.cloud.kitchen.nickupload.FileUploader;
import com.drabetro.cloud.kitchen.nickupload.UploadCallback;
import com.drabetro.cloud.kitchen.nickupload.UploadFileEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.view.KitchenPlayerView;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.AudioEntity;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.ToastUtils;

import ynurl.com.testrong.R;

public class GeneralManuscriptCreateAudioActivity extends GeneralManuscriptCreateVideoActivity{
    /**
     * Set only from a successful recorder result, and uploadVideo reads its path, so an upload
     * must follow that result.
     */
    protected AudioEntity audioEntity;
    @Override
    protected void bindDetailData() {
        // With no audio data the form stays empty, with the add view showing.
        uploadResult = manuscriptDetail.getAudio_data();
        if (uploadResult == null) {
            return;
        }
        videoLayout.setVisibility(View.VISIBLE);
        initAddView.setVisibility(View.GONE);
        // A transcoding flag of 0 shows the transcoding layout with no play or menu buttons; any
        // other value builds a player on the uploaded file's URL.
        if (uploadResult.getTranscoding() == 0) {
            //显示转码中的视图
            transCodeLayout.setVisibility(View.VISIBLE);
            if (playerView != null) {
                playerView.setVisibility(View.GONE);
            }
            playButtonView.setVisibility(View.GONE);
            menuView.setVisibility(View.GONE);
        } else {
            //显示默认视图，播放视图
            videoCoverView.setScaleType(ImageView.ScaleType.FIT_XY);
            addPlayerView();
            playerView.setVisibility(View.VISIBLE);
            playButtonView.setVisibility(View.VISIBLE);
            menuView.setVisibility(View.VISIBLE);
            playerView.setVideoSourceWithState(uploadResult.getUrl(), null, false);
            playerView.hideLoadingLayout();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 104, the code openAudioRecorder uses, with data present, is
            // handled here. Every result, including 104, is still passed to super afterward.
            if (requestCode == 104 && data != null) {
                audioEntity = new AudioEntity();
                // A missing time extra defaults to 0.
                audioEntity.setAudioTime(data.getIntExtra("time",0));
                audioEntity.setPath(data.getStringExtra("path"));
                messageHandler.sendEmptyMessage(104);
                uploadVideo();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewClicked(View v) {
        int id = v.getId();
        // The add view opens the recorder here instead of the video form's camera-or-album dialog;
        // every other id goes through the video form's handling.
        if(id == R.id.init_add_view){
//            视频切换成音频
            openAudioRecorder();

        }else{
            super.onViewClicked(v);
        }
    }
    @Override
    protected void displayUploadedVideo(String jsonStr){
        videoCoverView.setImageResource(R.drawable.placeholder_video_cover);
        videoLayout.setVisibility(View.VISIBLE);
        // Removes the earlier player at index 0 before addPlayerView adds a new one, so
        // players don't stack.
        if (videoLayout.getChildAt(0) instanceof KitchenPlayerView) {
            videoLayout.removeViewAt(0);
        }
        addPlayerView();
        playerView.setVisibility(View.VISIBLE);
        playButtonView.setVisibility(View.VISIBLE);
        menuView.setVisibility(View.VISIBLE);
        initAddView.setVisibility(View.GONE);
        transCodeLayout.setVisibility(View.GONE);

        // If parsing throws, the error is only printed and uploadResult keeps its earlier value,
        // which then feeds the player when it is not null.
        try {
            uploadResult = JsonUtils.parseObject(jsonStr, UploadResultEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uploadResult != null) {
            playerView.setVideoSourceWithState(uploadResult.getUrl(), null, false);
            playerView.hideLoadingLayout();
        }
    }

    @Override
    protected void addPlayerView() {
        // Added at index 0, so the player is drawn behind videoLayout's other children.
        playerView = new KitchenPlayerView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(layoutParams);
        videoLayout.addView(playerView, 0);
    }

    @Override
    protected void uploadVideo() {
        UploadFileEntity uploadFileEntity = new UploadFileEntity();
        uploadFileEntity.setFilePath(audioEntity.getPath());
        // The parent folder is set only when an account exists and its attachment folder is
        // non-empty, and that string must parse as an int or parseInt throws.
        if (AccountUtils.getAccount(activity) != null && !TextUtils.isEmpty(AccountUtils.getAccount(activity).getAttachment_folder())) {
            uploadFileEntity.setParentId(Integer.parseInt(AccountUtils.getAccount(activity).getAttachment_folder()));
        }
        // Progress is ignored. Success and failure both dismiss the loading dialog, and failure
        // also shows an upload-failed toast.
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
    protected void openAudioRecorder() {
        Intent intent = new Intent(this, AudioRecordActivity.class); //音频录制页面
        startActivityForResult(intent, 104);
        AnimUtils.overridePendingTransition(activity, 3);
    }
    @Override
    protected boolean isThumbValid(boolean showWarning) {
        // Validity depends only on a finished upload, not on a thumbnail, and the warning toast
        // asks for audio.
        boolean valid = uploadResult != null;
        if (!valid && showWarning) {
            ToastUtils.showToast(activity, activity.getString(R.string.please_add_audio));
        }
        return valid;
    }
    @Override
    protected void initView() {
        super.initView();
        titleView.setTitle(isEditing ? R.string.edit_audio : R.string.create_audio);

        titleET.setHint(R.string.audio_title_required);
        uploadTextLabel.setText(R.string.click_to_upload_audio);
        // Thumbnail extraction doesn't apply to audio, so its control is hidden while still taking
        // up its space.
        extractThumbView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void doSubmit(BaseCreateManuscriptEntity entity) {
        entity.setAudit_info(getAuditorIds());
        entity.setKeyword(getCustomLabelNames());
        entity.setCate_ids(getCategoryIdList());
        entity.setAudio_data(uploadResult);
        // The audio data goes with auditors, labels and categories to the add or edit audio
        // endpoint chosen by isEditing.
        KitchenRequest.getInstance().postJsonData(isEditing ? "contents/edit_audio" : "contents/add_audio", entity, String.class, saveSubscriber);
    }
    @Override
    public void onItemSelected(int menuType) {
        // Any current player is torn down before either menu choice is carried out.
        if(playerView != null){
            playerView.restartPlayback();
            playerView.onDestroy();
        }
        // Menu type 0 deletes: it clears the upload and the recording and returns to the add view.
        // Any other type opens the recorder again.
        if (menuType == 0) {//删除
            uploadResult = null;
            audioEntity = null;
            videoLayout.setVisibility(View.GONE);
            initAddView.setVisibility(View.VISIBLE);
            videoCoverView.setImageResource(0);
        } else {//重新上传
            openAudioRecorder();
        }
    }
}
