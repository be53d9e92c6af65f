/*
 * Runs a live recording screen where the speech transcriber's callbacks pass JSON results and
 * state changes to handler, which switches the record icon or merges results into recordTexts and
 * the text field. The record button moves the manager through idle, recording and paused.
 * timerRunnable adds a second to elapsedTime on each tick while the manager reports recording, and
 * the tag button stores that value as a mark. Saving runs from the settings dialog through onSave
 * and saveRecording to the file upload, then to submitRecord, which sends marks, transcript
 * segments, attachment id and duration together and closes the screen on success. While the screen
 * is paused mid-recording, an ongoing notification leads back to it.
 */
package com.drabetro.cloud.kitchen.recordingpen.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.idst.util.SpeechTranscriberCallback;
import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.EBRefreshDetailEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadFileEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadCallback;
import com.drabetro.cloud.kitchen.nickupload.FileUploader;
import com.drabetro.cloud.kitchen.recordingpen.entity.EBRecordingRefreshEntity;
import com.drabetro.cloud.kitchen.recordingpen.entity.InterviewListItemEntity;
import com.drabetro.cloud.kitchen.recordingpen.entity.NLSEntity;
import com.drabetro.cloud.kitchen.recordingpen.entity.NLSInfoEntity;
import com.drabetro.cloud.kitchen.recordingpen.entity.RecordingTextBean;
import com.drabetro.cloud.kitchen.recordingpen.utils.InterviewSettingDialog;
import com.drabetro.cloud.kitchen.recordingpen.utils.AudioRecordingManager;
import com.drabetro.cloud.kitchen.recordingpen.utils.RecordingUtils;
import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.select.KitchenDraftDialog;
import com.drabetro.cloud.kitchen.task.KitchenTaskDetailEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.utils.NotificationUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cokus.wavelibrary.view.WaveSurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

public class RecordingActivity extends BaseActivity implements WaveSurfaceView.OnSurfaceCallback, TextWatcher,
        InterviewSettingDialog.OnSaveListener, SpeechTranscriberCallback, EasyPermissions.PermissionCallbacks, KitchenCommonDialog.OnDialogClickListener {
    private WaveSurfaceView waveView;
    private TextView finishView, cancelView, timeView, tagIcon;
    private EditText contentEditText;
    private ImageView recordButton;
    private View tagView;
    /**
     * Recording time in milliseconds, raised by 1000 per timer tick while recording and reset to 0
     * by startRecording; it is shown in timeView, stored as marks and sent as file_duration.
     */
    private long elapsedTime;
    /**
     * Cleared when the user leaves through the cancel icon or an exit with an empty transcript;
     * onPause shows the background notification only while it is still true.
     */
    private boolean recordingActive;
    private NotificationManager notificationManager;
    /**
     * Increased before each background notification, so each one gets a new id; cancelNotification
     * removes only the one with the current id.
     */
    private int notificationId = 0x11;
    private AudioRecordingManager recorder;
    private String title;
    private int taskId;
    private KitchenTaskDetailEntity taskDetail;
    /**
     * Recognized sentence payloads in arrival order; handleRecognitionResult keeps the last entry
     * up to date while its index repeats.
     */
    private List<RecordingTextBean> recordTexts;
    private List<Integer> tagMarks;
    /**
     * Assigned by uploadAudio once a save starts, and cancelled in onDestroy if it exists.
     */
    private FileUploader uploadTask;

    /**
     * Builds the upload for the finished recording file and stores it in uploadTask; the caller
     * has to start it. A success parses the response and goes on to submitRecord (an unreadable
     * response counts as a failure); a failure only toasts and closes the loading dialog that
     * saveRecording opened.
     */
    private void uploadAudio() {
        UploadFileEntity uploadFileEntity = new UploadFileEntity();
        uploadFileEntity.setFilePath(recorder.getFilePath());
        // The parent folder is set only when an account with a non-empty attachment folder exists;
        // Integer.parseInt throws NumberFormatException if that value is not numeric.
        if (AccountUtils.getAccount(activity) != null && !TextUtils.isEmpty(AccountUtils.getAccount(activity).getAttachment_folder())) {
            uploadFileEntity.setParentId(Integer.parseInt(AccountUtils.getAccount(activity).getAttachment_folder()));
        }
        uploadTask = new FileUploader(activity, uploadFileEntity, new UploadCallback() {
            @Override
            public void onProgress(String file, double percent) {
            }

            @Override
            public void onSuccess(String file, String response) {
                // Stays null when parsing throws, so bad JSON and a null parse result both take
                // the failure branch below.
                UploadResultEntity uploadResultEntity = null;
                try {
                    uploadResultEntity = JsonUtils.parseObject(response, UploadResultEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (uploadResultEntity == null) {
                    ToastUtils.showToast(activity, activity.getString(R.string.text_upload_fail));
                    LoadingDialog.dismiss(activity);
                    return;
                }
                submitRecord(uploadResultEntity);
            }

            @Override
            public void onFailure(String file, String des) {
                ToastUtils.showToast(activity, activity.getString(R.string.text_upload_fail));
                LoadingDialog.dismiss(activity);
            }
        });
    }

    /**
     * With an empty transcript the screen closes at once through finishWithCode with code 1.
     * Otherwise recording is paused first and the keep-or-discard dialog is shown, with this
     * activity as its click listener.
     */
    private void confirmExit() {
        if (StringUtils2.isEmpty(contentEditText.getText().toString())) {
            recordingActive = false;
            finishWithCode(activity, 1);
        } else {
            stopRecording();
            new KitchenDraftDialog(this)
                    .setOnDialogClickListener(this)
                    .setHintText(getString(R.string.is_save_this_recording))
                    .setCancelText(getString(R.string.text_not_save))
                    .setSureText(getString(R.string.text_save))
                    .showSafely(activity);
        }
    }

    /**
     * Posts 101 so handler shows the record icon, then pauses the manager; the timer keeps ticking
     * but adds nothing while the manager is not recording.
     */
    private void stopRecording() {
        handler.sendEmptyMessage(101);
        recorder.pauseRecording();
    }

    /**
     * Each tap moves one step: idle starts after the permission check, recording pauses, and
     * paused resumes; any other status is ignored.
     */
    private void toggleRecording() {
        switch (recorder.getStatus()) {
            case STATUS_IDLE:
                startWithPermission();
                break;
            case STATUS_RECORDING:
                stopRecording();
                break;
            case STATUS_RECORD_PAUSED:
                resumeRecording();
                break;
        }
    }

    /**
     * Posts 100 so handler shows the stop icon, then resumes the manager.
     */
    private void resumeRecording() {
        handler.sendEmptyMessage(100);
        recorder.resumeRecording();
    }

    /**
     * Pauses first, then opens the settings dialog. It is prefilled with the task title and id
     * from initData and a default title made of the record-file label plus the current date and
     * time; saving in it comes back through onSave.
     */
    private void showSaveDialog() {
        stopRecording();
        new InterviewSettingDialog(activity)
                .setOnSaveListener(this)
                .setTitleModified(true)
                .setRelativeTask(title)
                .setOriginalTaskId(taskId)
                .setOriginalTitle(activity.getString(R.string.text_record_file) + " " + RecordingUtils.formatCurrentDateTime())
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel clears recordingActive before confirmExit, so even if the dialog keeps the
            // screen open, onPause will not post the background notification.
            case R.id.left_icon:
                recordingActive = false;
                confirmExit();
                break;
            case com.zt.player.R.id.right_icon:
                showSaveDialog();
                break;
            case com.yalantis.ucrop.R.id.start:
                toggleRecording();
                break;
            // A tap after twelve recorded timer ticks stores 12000; marks are kept in tap order
            // and repeated values are not removed.
            case R.id.tag_view:
                recorder.stopWave();
                // marks are stored as the elapsed recording time in milliseconds
                tagMarks.add((int) elapsedTime);
                break;
        }
    }


    @Override
    public void onSave(String title, int taskId, String path) {
        // The dialog's path argument is not kept; only the title and task id are stored for
        // saveRecording and submitRecord.
        this.title = title;
        this.taskId = taskId;
        saveRecording();
    }

    private void saveRecording() {
        // An empty title stops here with a toast, leaving the recording paused and nothing
        // uploaded.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(this, getString(R.string.text_input_title));
            return;
        }
        LoadingDialog.show(this);
        // finishRecording runs before the upload reads the file path. uploadAudio must come before
        // start because it is what assigns uploadTask.
        recorder.finishRecording();
        uploadAudio();
        uploadTask.start();
    }

    /**
     * Capture is not begun here: continueRecording is called, and the manager's startRecording
     * runs from onTranscriptionStarted. elapsedTime restarts at 0 and the timer's first tick
     * follows one second later.
     */
    private void startRecording() {
        if (KitchenUtils.canRecord()) {
            recorder.continueRecording();
            elapsedTime = 0;
            handler.postDelayed(timerRunnable, 1000);
        } else {
            ToastUtils.showToast(activity, getString(R.string.can_not_record));
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down what this screen started: the notification, the recorder, the repeating timer
        // and a running upload.
        super.onDestroy();
        cancelNotification();
        recorder.release();
        handler.removeCallbacks(timerRunnable);
        if (uploadTask != null)
            uploadTask.cancel();
    }


    @Override
    public void onTaskFailed(String arg0, int arg1) {
        // A message with what 0 and no object makes handler show the recording-failed toast.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onTranscriptionStarted(String arg0, int arg1) {
        // Capture begins only once the transcriber reports it has started; the -1 message then
        // switches the icon to stop.
        recorder.startRecording();
        handler.sendEmptyMessage(-1);
    }

    @Override
    public void onSentenceBegin(String arg0, int arg1) {
        Log.i("NLSSDK", "Sentence begin");
    }

    @Override
    public void onSentenceEnd(String arg0, int arg1) {
        // The JSON is posted to handler rather than handled here, so the text field is updated on
        // handler's thread. A new Message has what 0 and a non-null obj, which handler routes to
        // handleRecognitionResult.
        Message msg = new Message();
        msg.obj = arg0;
        handler.sendMessage(msg);
    }

    @Override
    public void onTranscriptionResultChanged(String arg0, int arg1) {
        // Interim results take the same route as sentence ends; their repeated index lets
        // handleRecognitionResult overwrite the current sentence in place.
        Message msg = new Message();
        msg.obj = arg0;
        handler.sendMessage(msg);
    }

    @Override
    public void onTranscriptionCompleted(String arg0, int arg1) {
        Message msg = new Message();
        msg.obj = arg0;
        handler.sendMessage(msg);
    }

    @Override
    public void onChannelClosed(String arg0, int arg1) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen removes the notification that onPause may have posted.
        cancelNotification();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Finish is enabled only while the transcript field holds text, so recognition results
        // written by setText enable it as well.
        setFinishEnabled(s != null && s.length() > 0);
    }

    private void setFinishEnabled(boolean enable) {
        finishView.setEnabled(enable);
        finishView.setAlpha(enable ? 1f : 0.3F);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves directly; it goes through confirmExit and the key event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A notification appears only if the user has not cancelled and the manager is actively
        // recording; a paused recording gets none.
        if (recordingActive && recorder.isRecording()) {
            showBackgroundNotification();
        }
    }

    // 0 without a result: failure, 100: resumed, 101: paused, -1: transcription started; a message carrying
    // an object (what 0) is a recognition result
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The msg.obj check separates failure from results, because results also arrive with
            // what 0.
            if (msg.what == 0 && msg.obj == null) {
                ToastUtils.showToast(activity, activity.getString(R.string.text_recording_failed));
            } else if (msg.what == 100) {
                setRecordIcon(true);
            } else if (msg.what == 101) {
                setRecordIcon(false);
            } else if (msg.what == -1) {
                setRecordIcon(true);
            } else {
                handleRecognitionResult(msg);
            }
        }
    };

    private Runnable timerRunnable = new Runnable() {

        // Reposts itself every second for the life of the screen. elapsedTime grows only on ticks
        // where the manager reports recording, so 65 recorded ticks give 65000.
        @Override
        public void run() {
            if (recorder.isRecording()) {
                elapsedTime += 1000;
                timeView.setText(RecordingUtils.formatDuration(elapsedTime));

            }
            handler.postDelayed(timerRunnable, 1000);

        }

    };

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        recorder.pauseWave();
    }

    private void setRecordIcon(boolean nowRecording) {
        // true shows the stop image and false the record image.
        recordButton.setImageResource(nowRecording ? R.drawable.image_record_stop : R.drawable.image_recording);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void startWithPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        // With RECORD_AUDIO granted, recording starts now. Otherwise EasyPermissions asks with
        // request code 100, and onPermissionsGranted starts recording later.
        if (EasyPermissions.hasPermissions(activity, perms)) {
            startRecording();
        } else {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.record_permission), 100, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        startRecording();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("", "");
        // Only a permanently denied permission leads to the app settings dialog; an ordinary
        // denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(activity);
            builder.setRationale(R.string.record_permission);
            builder.build().show();
        }
    }

    private void showBackgroundNotification() {
        // Each call uses a fresh id. FLAG_ONGOING_EVENT keeps the notification from being
        // dismissed by the user, and tapping it opens this activity with SINGLE_TOP, so an
        // instance already on top is reused.
        notificationId += 1;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity,
                "ynurl.com.testrong").setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(activity.getString(R.string.background_recording))
                .setTicker(activity.getString(R.string.background_recording));
        Intent notificationIntent = new Intent(activity, RecordingActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 3, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel id here must match the one given to the builder, and the channel is created
        // before notify.
        NotificationUtils.createChannel(notificationManager, "ynurl.com.testrong");
        notificationManager.notify(notificationId, notification);
    }

    private void cancelNotification() {
        // Setting the manager to null makes a repeated cancel do nothing until the next
        // notification is posted.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            notificationManager = null;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // recordingActive starts true. The task extra, when present, supplies the default task id
        // and title that the save dialog shows.
        recordingActive = true;
        recordTexts = new ArrayList<>();
        tagMarks = new ArrayList<>();
        Intent data = getIntent();
        if (data != null) {
            taskDetail = (KitchenTaskDetailEntity) data.getSerializableExtra("KitchenTaskDetailEntity");
            if (taskDetail != null) {
                taskId = taskDetail.getId();
                title = taskDetail.getTitle();
            }
        }
    }

    @Override
    public void reportTopic(int position) {
        showSaveDialog();
    }

    private void bindViews() {
        DetailTitleView titleView = (DetailTitleView) findView(R.id.title_view);
        cancelView = (TextView) findView(R.id.left_icon);
        finishView = (TextView) findView(com.zt.player.R.id.right_icon);
        // Finish starts disabled until the transcript field has text.
        setFinishEnabled(false);
        setupTextButton(cancelView, R.string.cancel);
        setupTextButton(finishView, R.string.finish);
    }

    private void setupTextButton(TextView view, int i) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        view.setText(i);
        view.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
        view.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recording_activity;
    }

    @Override
    protected void loadContent() {
        // The NLS info loads on a background thread; if getNlsInfo is still null when submitRecord
        // runs, the save stops with a request-failed toast. setWaveView relies on initView having
        // assigned waveView.
        recorder = new AudioRecordingManager(this, this);
        new Thread(() -> recorder.loadNlsInfo(false)).start();
        recorder.setWaveView(waveView);
    }

    @Override
    protected void initView() {
        bindViews();
        contentEditText = (EditText) findView(R.id.text_content);
        contentEditText.addTextChangedListener(this);
        waveView = (WaveSurfaceView) findView(R.id.audio_wave);
        // Drawing the wave surface on top with a translucent pixel format lets the layout show
        // through its transparent parts.
        waveView.setZOrderOnTop(true);
        waveView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        waveView.setOnSurfaceCallback(this);
        timeView = (TextView) findView(R.id.audio_time);
        timeView.setText("00:00:00");
        recordButton = (ImageView) findView(com.yalantis.ucrop.R.id.start);
        recordButton.setOnClickListener(this);
        setRecordIcon(false);
        tagView = findView(R.id.tag_view);
        tagView.setOnClickListener(this);
        tagIcon = (TextView) findView(R.id.tag_icon);
        IconFontUtils.setIconTextWithColor(this, tagIcon, R.string.text_icon_flag,
                com.zt.player.R.color.color_999999);
        KitchenUtils.setOvalBackgroundWithStroke(tagView, R.color.color_ffffff, getResources().getColor(R.color.color_e8e8e8));

    }


    // Results with the same index replace the last sentence, new indexes are appended
    private void handleRecognitionResult(Message msg) {
        // Input that cannot be parsed, has no payload or has an empty result is dropped; parse
        // errors and a missing header are caught and printed.
        if (msg.obj == null) return;
        String json = (String) msg.obj;
        try {
            NLSEntity entity = JsonUtils.parseObject(json, NLSEntity.class);
            if (entity == null || entity.getPayload() == null) return;
            if (TextUtils.isEmpty(entity.getPayload().getResult())) return;
            // Header ids are copied into the payload so each stored segment carries its message
            // and task ids when submitted.
            entity.getPayload().setMessage_id(entity.getHeader().getMessage_id());
            entity.getPayload().setTask_id(entity.getHeader().getTask_id());
            if (recordTexts.size() == 0) {
                recordTexts.add(entity.getPayload());
            } else {
                int index = recordTexts.get(recordTexts.size() - 1).getIndex();
                if (entity.getPayload().getIndex() == index) {
                    recordTexts.set(recordTexts.size() - 1, entity.getPayload());
                } else {
                    recordTexts.add(entity.getPayload());
                }
            }
            // The text is rebuilt from all segments with no separator: index 1 "Hello world"
            // followed by index 2 "Next" gives "Hello worldNext". setText replaces anything typed
            // by hand and fires onTextChanged.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < recordTexts.size(); i++) {
                builder.append(recordTexts.get(i).getResult());
            }
            contentEditText.setText(builder.toString());
            // The cursor is moved to the end so the newest recognized words stay in view.
            contentEditText.setSelection(contentEditText.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void deleteTopic(int position) {

    }

    /**
     * Runs after the file upload has succeeded, so a missing NLS info stops the save with the file
     * already uploaded.
     */
    private void submitRecord(UploadResultEntity uploadResultEntity) {
        int attachment_id = uploadResultEntity.getId();
        NLSInfoEntity entity = recorder.getNlsInfo();
        if (entity == null) {
            ToastUtils.showToast(activity, activity.getString(R.string.requestfail));
            LoadingDialog.dismiss(activity);
            return;
        }
        InterviewListItemEntity item = new InterviewListItemEntity();
        item.setMarks(tagMarks);
        item.setData(recordTexts);
        item.setTitle(title);
        item.setTask_id(taskId);
        item.setAttachment_id(attachment_id);
        item.setSim_id(entity.getToken().getId());
        // file_duration is the timer's millisecond count and so is always a multiple of 1000.
        item.setFile_duration(elapsedTime);
        KitchenRequest.getInstance().createRecord(item, String.class, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String entity) {
                LoadingDialog.dismiss(activity);
                // Both refresh events are posted before finish so that screens listening on
                // EventBus can reload with the new record.
                EventBus.getDefault().post(new EBRecordingRefreshEntity(true));
                EventBus.getDefault().post(new EBRefreshDetailEntity(true));
                finish();
            }

            @Override
            public void onFailure(String message) {
                // On failure only the loading dialog closes; the screen stays open with its
                // transcript and marks.
                LoadingDialog.dismiss(activity);
            }
        });
    }
}
