/*
 * Presents a bottom sheet for a review decision, with a typed opinion and an optional voice note
 * of up to 60 seconds. Pressing the record area posts delayed handler messages that move the UI
 * into and out of recording. A repeating timer counts the duration, shows the last ten seconds and
 * stops recording at the limit. A finished recording replaces the record area with a playable bar
 * whose width follows its length. Confirming uploads any recording and then passes the opinion and
 * the upload result to a listener callback chosen by type; type 4 also needs a transfer person,
 * which arrives through an EventBus event.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.kitchen.contacts.activity.KitchenSingleSelectActivity;
import com.drabetro.cloud.kitchen.nickupload.FileUploader;
import com.drabetro.cloud.kitchen.nickupload.UploadCallback;
import com.drabetro.cloud.kitchen.nickupload.UploadFileEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.utils.AudioRecordUtils;
import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.StorageUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

/**
 * 审查弹出框
 */
public class ManuscriptReviewDialog extends Dialog implements View.OnTouchListener, MediaPlayer.OnCompletionListener {
    LinearLayout manuscriptReviewDialogLayout;
    TextView operateNameView;
    RelativeLayout audioLayout;
    EditText auditOpinionsView;
    LinearLayout recordLayout;
    TextView recordBackGroundView;
    TextView recordIconView;
    TextView recordButtonView;
    TextView recordImageView;
    TextView voiceIconView;
    TextView recordTimeView;
    TextView remainingTimeText;
    LinearLayout remainingTimeLayout;
    CircleImageView transferPersonImage;
    TextView transferPersonName;
    LinearLayout transferLayout;
    //操作类型，类型4代表转交
    private int type;
    /**
     * Id of the chosen transfer person, parsed from the selected friend's custom id; submit
     * refuses type 4 while this is zero or below.
     */
    private int transferUserId;
    private String operateName;
    private AnimationDrawable recordAnimation;
    private AnimationDrawable voiceAnimation;

    private Thread playThread;
    /**
     * Guards mediaPlayer between the playback thread and the release in onDetachedFromWindow.
     */
    private final Object playerLock = new Object();
    /**
     * Set to 1 on the playback thread, and only after start succeeds; onViewClicked reads it to
     * choose between starting and stopping playback.
     */
    private int playState = 0;// 0：播放停止，1：开始播放；
    private MediaPlayer mediaPlayer;
    private Context context;
    private AudioRecordUtils audioRecorder;
    private ManuscriptActionListener listener;
    /**
     * Wall-clock times in milliseconds of the last press and the last release; startRecording
     * compares them to tell a tap from a hold.
     */
    private long recordStartTime;
    private long recordEndTime;
    private RecordTimer timer;
    /**
     * Milliseconds counted by RecordTimer in 500 ms steps, so it is always a multiple of 500; both
     * startRecording and stopRecording reset it to 0.
     */
    private long recordDuration;
    private Handler handler;

    private Unbinder unbinder;

    /**
     * checkRecordPermission casts this context to Activity, so it must be an Activity whenever the
     * microphone permission is missing.
     */
    public ManuscriptReviewDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    /**
     * 创建视图
     *
     */
    private void setupViews() {
        // setupViews runs from onCreate, so setType and setOperateName must be called before the
        // dialog is first shown; later calls never reach the views.
        recordLayout.setOnTouchListener(this);
        KitchenUtils.setShapeBackground(context, manuscriptReviewDialogLayout, 0, R.color.color_ffffff,
                R.color.color_ffffff, 6, 6, 0, 0, 0);
        KitchenUtils.setShapeBackground(context, recordLayout, 1, R.color.color_dee2e5, R.color.color_ffffff, 4);
        KitchenUtils.setShapeBackground(context, recordBackGroundView, 0, R.color.color_45a1ff, R.color.color_45a1ff, 4);
        IconFontUtils.setIconTextWithColor(context, recordIconView, R.string.text_icon_microphone, R.color.color_666666);
        // Both backgrounds must be animation-list drawables in the layout, otherwise these casts
        // throw ClassCastException.
        recordAnimation = (AnimationDrawable) recordImageView.getBackground();
        voiceAnimation = (AnimationDrawable) voiceIconView.getBackground();
        // The transfer section starts hidden and is shown again only for type 4.
        transferLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(operateName)) {
            operateNameView.setText(operateName);
        }
        if(type==4){
            transferLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 语音播放
     */
    private void startPlayback() {
        // The player work runs under playerLock and re-checks for a null player, which is what the
        // player is after onDetachedFromWindow has released it.
        playThread = new Thread(() -> {
            synchronized (playerLock) {
                File wavfile = audioRecorder.recordWavFile;
                if (wavfile == null || mediaPlayer == null)
                    return;
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(wavfile.getAbsolutePath());
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    playState = 1;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        playThread.start();
        // The wave animation starts right away on the calling thread, even if the background
        // thread then finds no file and returns.
        if (voiceAnimation != null && !voiceAnimation.isRunning()) {
            voiceAnimation.start();
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // A release within 200 ms of the press counts as a tap. For example, a press at 1000 and a
        // release at 1150 give 150, so message 0 runs at 1200 and returns here without starting
        // the timer or the recorder. The lower bound of 0 matters because during a long press
        // recordEndTime still holds the previous release: 3000 against a press at 5000 gives
        // -2000, and recording starts.
        recordDuration = 0;
        // 单击事件，不处理
        if (recordEndTime - recordStartTime <= 200 && recordEndTime - recordStartTime >= 0) {
            return;
        }
        // The first tick runs as soon as the handler processes this post, then every 500 ms. The
        // recorder starts on its own thread.
        timer = new RecordTimer(context);
        handler.post(timer);
        new Thread(() -> audioRecorder.startRecord()).start();
    }

    /**
     * 更新录音宽度
     */
    private void updateRecordWidth() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recordBackGroundView.getLayoutParams();
        // The width grows linearly from DIMEN_60DP up to DIMEN_60DP plus DIMEN_160DP across the 60
        // s limit. For example, 30000 ms gives a ratio of 0.5 and adds half of DIMEN_160DP.
        float ratio = recordDuration / (MAX_RECORD_DURATION * 1000F);
        layoutParams.width = (int) (context.getResources().getDimensionPixelSize(R.dimen.DIMEN_60DP) + context.getResources().getDimensionPixelSize(R.dimen.DIMEN_160DP) * ratio);
        recordBackGroundView.setLayoutParams(layoutParams);
    }

    /**
     * 更新剩余时间
     */
    private void updateRemainingTime() {
        // Shown only in the last ten seconds: 52500 ms gives 60 - 52 = 8, displayed as 8S.
        if (recordDuration >= 50000 && recordDuration <= 60000) {
            remainingTimeLayout.setVisibility(View.VISIBLE);
            remainingTimeText.setText((60 - recordDuration / 1000) + "S");
        } else {
            remainingTimeLayout.setVisibility(View.GONE);
        }
    }

    /***
     * 停止语音播放
     */
    private void stopPlayback() {
        // This also runs from onDetachedFromWindow after the player has been released, and the
        // null check below covers that case.
        playState = 0;
        voiceAnimation.stop();
        // Puts the wave back on its first frame after stopping it.
        voiceAnimation.selectDrawable(0);
        if (mediaPlayer != null) {
            //停止播放录音,将指示标拖回到起始位置
            mediaPlayer.seekTo(0);
            mediaPlayer.pause();
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // The recorder shuts down on a background thread and only while it is still recording, so
        // a second call after the 60 s limit has no effect there.
        new Thread(() -> {
            if (audioRecorder.isRecording) {
                audioRecorder.stopRecord();
                audioRecorder.finishRecord();
            }
        }).start();
        if (handler != null) {
            // Removing every pending callback and message stops the timer and drops any queued
            // message 0 or 1 from the touch handler.
            handler.removeCallbacksAndMessages(null);
        }
        timer = null;
        recordDuration = 0;
    }


    /***
     * 提交审查
     */
    private void submit() {
        // A transfer cannot be submitted until a person has been picked through onEventMainThread.
        if(type==4&&transferUserId<=0){
            ToastUtils.showToast(context,context.getString(R.string.add_transfer_person));
            return;
        }
        LoadingDialog.show(context);
        final File file = audioRecorder.recordWavFile;
        // With no recording, or a deleted one, the upload is skipped and a null file result is
        // reported.
        if (file == null || !file.exists()) {
            submitResult(null);
            return;
        }
        UploadFileEntity fileEntity = new UploadFileEntity();
        fileEntity.setFilePath(file.getAbsolutePath());
        fileEntity.setChannel("other");
        new FileUploader(context, fileEntity, new UploadCallback() {
            @Override
            public void onProgress(String task, double percent) {

            }

            @Override
            public void onSuccess(String task, String fileContent) {
                // A dialog that closed during the upload gets no result.
                if (!isShowing()) {
                    return;
                }
                UploadResultEntity entity = null;
                // A response that fails to parse still reaches submitResult, with a null entity.
                try {
                    entity = JsonUtils.parseObject(fileContent, UploadResultEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                submitResult(entity);
            }

            @Override
            public void onFailure(String task, String error) {
                //上传失败
                LoadingDialog.dismiss(context);
                ToastUtils.showToast(context, context.getString(R.string.text_upload_fail));
            }
        }).start();
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the play state, the animation and the position when playback ends, so the next
        // tap starts from the beginning.
        stopPlayback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manuscript_review_dialog_view);
        unbinder = ButterKnife.bind(this);
        // Pairs with the unregister at the end of onDetachedFromWindow, and lets the transfer
        // selection event reach onEventMainThread.
        EventBus.getDefault().register(this);
        handler = new RecordHandler(context);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomStyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(getContext());
        window.setAttributes(lp);
        setupViews();
        audioRecorder = new AudioRecordUtils(context);
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (playThread != null) {
            playThread = null;
        }
        if (audioRecorder != null) {
            audioRecorder.release();
            audioRecorder = null;
        }
        if (recordAnimation != null && recordAnimation.isRunning()) {
            recordAnimation.stop();
        }
        // The player is released under playerLock, so this release and the playback thread's work
        // on the player never run at the same time.
        synchronized (playerLock) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // mediaPlayer is already null here, so stopPlayback only resets the play state and the
        // wave animation.
        stopPlayback();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEventMainThread(EBEntity ebEntity) {
        if (ebEntity == null) {
            return;
        }
        //选择转交人员
        if (ebEntity.operatorFlag == EBOperator.CMS_SELECT_TOPIC_MEMBER_IN_CHARGE) {
            List<Friend> friends = ebEntity.friends;
            if (friends == null || friends.size() == 0) {
                return;
            }
            // Only the first friend is used. Its custom id must be numeric, because
            // Integer.parseInt throws otherwise.
            Friend selectedFriend = friends.get(0);
            transferUserId=Integer.parseInt(selectedFriend.getCustomid());
            String avatar = selectedFriend.getAvatar();
            // With no avatar URL, a letter avatar is built from the nickname and the numeric id.
            if (TextUtils.isEmpty(avatar)) {
                avatar = LetterAvatar.createAvatar(selectedFriend.getNickname(), Integer.parseInt(selectedFriend.getCustomid()));
            }
            ImageLoader.getInstance().displayImage(avatar, transferPersonImage, DisplayOptions.buildOptionsForType(11));
            transferPersonName.setText(selectedFriend.getNickname());
        }
    }


    /**
     * In seconds; it is multiplied by 1000 wherever it is compared with recordDuration.
     */
    private static final int MAX_RECORD_DURATION = 60;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the record area is handled; touches on other views are left unconsumed.
        if (v.getId() != R.id.record_layout) {
            return false;
        }
        // Without the microphone permission the touch is consumed and a permission request is made
        // instead.
        if(!checkRecordPermission()){
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下状态
                recordStartTime = System.currentTimeMillis();
                // The 200 ms delay lets startRecording tell a tap from a hold before anything is
                // recorded.
                handler.sendEmptyMessageDelayed(0, 200);
                break;
            case MotionEvent.ACTION_UP:
                //松开状态
                recordEndTime = System.currentTimeMillis();
                // Message 1 runs 300 ms after the release and returns the UI to idle, keeping the
                // recording if it is long enough.
                handler.sendEmptyMessageDelayed(1, 300);
                break;
            // Any other action, including moves and cancels, is not consumed.
            default:
                return false;
        }
        return true;
    }

    /**
     * 切换录音按钮状态
     *
     * @param isRecording 是否开始录音
     */
    private void updateRecordState(boolean isRecording) {
        if (isRecording) {
            KitchenUtils.setShapeBackground(context, recordLayout, 1, R.color.color_3345a1ff, R.color.color_3345a1ff, 4);
            recordButtonView.setText(R.string.release_and_finish);
            recordButtonView.setTextColor(ContextCompat.getColor(context, R.color.color_45a1ff));
            IconFontUtils.setIconTextWithColor(context, recordIconView, R.string.text_icon_microphone, R.color.color_45a1ff);
            if (!recordAnimation.isRunning()) {
                recordAnimation.start();
            }
            auditOpinionsView.setVisibility(View.GONE);
            recordImageView.setVisibility(View.VISIBLE);
            // startRecording is called after the visuals change, so even a tap shows the recording
            // look until message 1 restores the idle look.
            startRecording();
        } else {
            KitchenUtils.setShapeBackground(context, recordLayout, 1, R.color.color_dee2e5, R.color.color_ffffff, 4);
            recordButtonView.setText(R.string.hold_down_and_start_recording);
            recordButtonView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
            IconFontUtils.setIconTextWithColor(context, recordIconView, R.string.text_icon_microphone, R.color.color_666666);
            if (recordAnimation.isRunning()) {
                recordAnimation.stop();
            }
            auditOpinionsView.setVisibility(View.VISIBLE);
            recordImageView.setVisibility(View.GONE);
            remainingTimeLayout.setVisibility(View.GONE);
            // Because recordDuration moves in 500 ms steps, 800 here means at least two ticks,
            // that is 1000 or more; for example, 3500 is shown as 3''.
            if (recordDuration >= 800) {
                recordTimeView.setText(recordDuration / 1000 + "''");
                updateRecordWidth();
                audioLayout.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.GONE);
            }
            // stopRecording zeroes recordDuration, so the label and the width must be set before
            // it is called.
            stopRecording();

        }
    }

    /**
     * Handles the delayed touch messages: 0 enters recording and 1 leaves it. The context is held
     * weakly, and a message is dropped once that reference is cleared.
     */
    private class RecordHandler extends Handler {
        WeakReference<Context> contextRef;

        public RecordHandler(Context context) {
            contextRef = new WeakReference(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    updateRecordState(true);
                    break;
                case 1:
                    updateRecordState(false);
                    break;
            }

        }

    }


    /**
     * Reposts itself every 500 ms while under the limit, and at 60000 ms ends recording as if the
     * finger had lifted. The first run adds 500 at once, so the limit is reached about 59.5 s
     * after the first post.
     */
    private class RecordTimer implements Runnable {
        private WeakReference<Context> contextRef;

        public RecordTimer(Context context) {
            this.contextRef = new WeakReference(context);
        }

        @Override
        public void run() {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            recordDuration += 500;
            updateRemainingTime();
            if (recordDuration >= MAX_RECORD_DURATION * 1000) {
                updateRecordState(false);
            } else {
                handler.postDelayed(timer, 500);
            }
        }

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_view:
                cancel();
                break;
            case R.id.confirm_view:
                // Without a listener the confirm click does nothing, which also keeps submitResult
                // from calling a null listener.
                if (listener == null) {
                    return;
                }
                submit();
                break;
            case R.id.delete_record_view:
                deleteRecording();
                break;
            case R.id.record_back_ground_view:
                if (playState == 0) {
                    startPlayback();
                } else {
                    stopPlayback();
                }
                break;
            case R.id.transfer_person_image:
                // The picker's choice comes back through onEventMainThread, not through an
                // activity result.
                Intent intent = new Intent(context, KitchenSingleSelectActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * 删除录音
     */
    private void deleteRecording() {
        // Playback is stopped first if its animation is running; then the file is deleted and the
        // record area is shown again.
        if (voiceAnimation.isRunning()) {
            stopPlayback();
        }
        StorageUtils.deleteFile(audioRecorder.recordWavFile.getAbsolutePath());
        recordTimeView.setText("");
        audioLayout.setVisibility(View.GONE);
        recordLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置审核回调
     */
    public ManuscriptReviewDialog setListener(ManuscriptActionListener listener) {
        this.listener = listener;
        return this;
    }

    public ManuscriptReviewDialog setType(int type) {
        this.type = type;
        return this;
    }

    public ManuscriptReviewDialog setOperateName(String operateName) {
        this.operateName = operateName;
        return this;
    }
    protected boolean checkRecordPermission() {
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
            EasyPermissions.requestPermissions((Activity) context,context.getString(R.string.record_permission),100, Manifest.permission.RECORD_AUDIO);
            return false;
        }
        return true;
    }
    /**
     * 提交审查
     *
     * @param fileEntity
     */
    private void submitResult(UploadResultEntity fileEntity) {
        // The callback is chosen by type: 1 is revoked, 2 submitted, 3 rejected, 4 submitted with
        // the transfer id and 5 approved. Any other type calls none of them, and the dialog still
        // closes.
        String prompt = auditOpinionsView.getText().toString();
        if (type == 1) {
            listener.onAudioRevoked(prompt, fileEntity);
        } else if (type == 2) {
            listener.onAudioSubmitted(prompt, fileEntity);
        }else if (type == 4) {//转交
            listener.onAudioSubmittedWithCode(prompt, fileEntity,transferUserId);
        } else if (type == 3) {
            listener.onAudioRejected(prompt, fileEntity);
        }else if (type==5){
            listener.onAudioApproved(prompt,fileEntity);
        }
        cancel();
    }

}
