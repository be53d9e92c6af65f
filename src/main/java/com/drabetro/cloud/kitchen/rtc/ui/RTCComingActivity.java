/*
 * Incoming call screen. It rings and vibrates according to the ringer mode, and shows the caller's
 * avatar with a blurred copy as the background. It marks the call message as read. It then either
 * opens the live room on answer, or closes on hang-up, on a hang-up notice, or after 30 seconds.
 * The "rtc_exist" preference is set true in initData and set back to false when the screen closes.
 * initData also creates the handler and reads the extras that loadContent and onDestroy depend on.
 */
package com.drabetro.cloud.kitchen.rtc.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.EasyBlur;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.PrefsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.rong.imkit.utils.NotificationUtil;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * 接听界面
 */
public class RTCComingActivity extends BaseActivity {
    protected CircleImageView userImage;
    protected TextView userNameView;
    protected TextView rtcHangUp;
    protected TextView rtcAnswer;
    protected ImageView bgImage;//背景
    private Handler handler;
    private Ringtone ringtone;
    private String roomId;
    private String userName;
    private int userId;
    /**
     * Set from the "isHangup" extra. Only onNewIntent acts on it, by showing the hang-up dialog.
     */
    private boolean hangUpFlag;
    private Dialog hangUpDialog;
    private int messageId;
    private MediaPlayer player;
    private Vibrator vibrator;


    /**
     * Shows a one-button notice that the caller hung up. The listener's reportTopic callback
     * cancels the dialog and finishes the activity; deleteTopic does nothing. The reference is
     * kept so onDestroy can dismiss a dialog that is still showing.
     */
    private void showHangUpDialog() {
        hangUpDialog = new SingleButtonDialog(this)
                .setHintText(getString(R.string.rtc_hang_up))
                .setSureText(getString(R.string.sure))
                .setOnDialogClickListener(new KitchenCommonDialog.OnDialogClickListener() {
                    @Override
                    public void deleteTopic(int flag) {
                    }

                    @Override
                    public void reportTopic(int flag) {
                        hangUpDialog.cancel();
                        hangUpDialog = null;
                        finish();
                    }
                });
        hangUpDialog.show();
    }

    @SuppressWarnings("deprecation")
    private void startRinging() {
        // Raises the ring stream to its maximum before deciding how to ring. Any exception from
        // the volume change is only printed, so ringing still proceeds.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, AudioManager.FLAG_ALLOW_RINGER_MODES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int ringerMode = NotificationUtil.getRingerMode(this);
        // Silent mode returns before both ringtone and vibration. Vibrate mode skips the ringtone
        // but falls through to vibration. Normal mode plays the looping default ringtone and also
        // vibrates.
        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            // 静音模式
            return;
        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            // 震动模式
        } else {
            // 普通模式
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(activity, uri);
            ringtone.setLooping(true);
            ringtone.play();
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern {500, 1000} with repeat index 0 waits 500 ms, vibrates for 1000 ms, and
        // repeats from the start until stopRinging calls cancel.
        vibrator.vibrate(new long[]{500, 1000}, 0);
    }

    /**
     * Each released resource is nulled, so a second call does nothing.
     */
    private void stopRinging() {
        if (player != null) {
            player.stop();
            player = null;
        }
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    protected void initView() {
        KitchenUtils.setShapeBackground(activity, rtcHangUp, 1, R.color.color_ff7062, R.color.color_ff7062, 100, 1);
        KitchenUtils.setShapeBackground(activity, rtcAnswer, 1, R.color.color_3ed78c, R.color.color_3ed78c, 100, 1);

        IconFontUtils.setIconTextWithColor(activity, rtcHangUp, R.string.text_icon_hang_up, R.color.color_ffffff);
        IconFontUtils.setIconTextWithColor(activity, rtcAnswer, R.string.text_icon_answer, R.color.color_ffffff);
    }

    /**
     * Marks the message whose id came in the "MessageId" extra as read in the IM client, with no
     * callback. It then posts an unread-refresh event tagged "Rtc" so subscribers can update their
     * counts. It runs 100 ms after loading and again in onDestroy.
     */
    protected void markMessageRead() {
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(0);
        receivedStatus.setRead();
        RongIMClient.getInstance().setMessageReceivedStatus(messageId, receivedStatus, null);
        EBEntity entity = new EBEntity(EBOperator.CMS_IM_REFRESH_UNREAD);
        entity.messageType = "Rtc";
        EventBus.getDefault().post(entity);
    }

    public void onClickAction(View view) {
        switch (view.getId()) {
            // Hang-up clears the "rtc_exist" flag immediately; onDestroy clears it again.
            case R.id.rtc_hang_up: {
                finishWithCode(activity, 1);
                PrefsUtils.putValue(activity, "rtc_exist", false);
                break;
            }
            case R.id.rtc_answer: {
                // Answering passes the room id and caller id to the live room screen, then closes
                // this one. onDestroy then stops the ringing.
                Intent intent = new Intent(activity, LiveRoom17Activity.class);
                intent.putExtra("ROOM_ID", roomId);
                intent.putExtra("UserId", userId);
                startActivity(intent);
                finishWithCode(activity, 1);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        markMessageRead();
        stopRinging();
        handler.removeMessages(0);
        if (hangUpDialog != null) {
            hangUpDialog.dismiss();
            hangUpDialog = null;
        }
        PrefsUtils.putValue(activity, "rtc_exist", false);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a new intent that arrives while this screen is already open. A true "isHangup"
        // extra shows the hang-up dialog; a null intent counts as false.
        hangUpFlag = intent != null && intent.getBooleanExtra("isHangup", false);
        if (hangUpFlag) {
            showHangUpDialog();
        }
    }

    @Override
    protected void loadContent() {
        startRinging();
        UserInfo info = ImUserInfoManager.getInstance().getUserInfo(activity, userId + "");
        // The portrait is fetched only when its URI string starts with "http". A missing or
        // non-http portrait falls back to a letter avatar built from the name and id, and the
        // blurred background is hidden.
        if (info != null && info.getPortraitUri() != null && !TextUtils.isEmpty(info.getPortraitUri().toString()) && info.getPortraitUri().toString().startsWith("http")) {
            String avatar = info.getPortraitUri().toString();
            ImageLoader.getInstance().displayImage(avatar, userImage, DisplayOptions.buildOptionsForType(11), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    // A null bitmap is handled like a missing portrait. Otherwise the loaded
                    // avatar is blurred (scale 2, radius 15, fast policy) into the background
                    // image, while the loader shows the sharp avatar in the circle view.
                    if (loadedImage == null) {
                        ImageLoader.getInstance().displayImage(LetterAvatar.createAvatar(userName, userId), userImage, DisplayOptions.buildOptionsForType(11));
                        bgImage.setVisibility(View.GONE);
                    } else {
                        EasyBlur blurFactory = EasyBlur.with(activity);
                        blurFactory.bitmap(loadedImage);
                        blurFactory.scale(2);
                        blurFactory.policy(EasyBlur.BlurPolicy.FAST_BLUR);
                        blurFactory.radius(15);

                        Bitmap bmp = blurFactory.blur();
                        bgImage.setImageBitmap(bmp);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            ImageLoader.getInstance().displayImage(LetterAvatar.createAvatar(userName, userId), userImage, DisplayOptions.buildOptionsForType(11));
            bgImage.setVisibility(View.GONE);
        }

        userNameView.setText(userName);
        handler.postDelayed(() -> {
            markMessageRead();
        }, 100);
        //如果用户一直拒接，则30秒后会自动挂断
        handler.postDelayed(() -> {
            PrefsUtils.putValue(activity, "rtc_exist", false);
            activity.finish();
        }, 30000);
    }

    @Override
    protected void initData(Bundle intentExtras) {
        // The handler is created here and used by loadContent and onDestroy, so this method must
        // run before either of them.
        handler = new Handler();
        Intent intent = getIntent();
        if (intent != null) {
            roomId = intent.getStringExtra("ROOM_ID");
            userName = intent.getStringExtra("USER_NAME");
            // Missing extras leave userId and messageId at 0, and the name and room id null.
            userId = intent.getIntExtra("UserId", 0);
            messageId = intent.getIntExtra("MessageId", 0);
            hangUpFlag = intent.getBooleanExtra("isHangup", false);
        }
        // Marks that an incoming-call screen is showing. Hang-up, the timeout and onDestroy each
        // set this back to false.
        PrefsUtils.putValue(activity, "rtc_exist", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtc_coming;
    }

}
