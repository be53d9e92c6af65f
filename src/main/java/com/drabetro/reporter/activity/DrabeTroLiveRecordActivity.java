/*
 * Runs a full-screen camera broadcast. initStreamer configures a KSYStreamer with the push URL and
 * end time from the LiveEntity intent extra. The connect button checks camera and microphone
 * permissions, then toggles startStreaming and stopStreaming. Streamer callbacks drive the UI: the
 * first successful connection starts the chronometer and notifies the server, while errors switch
 * encode methods and restart the stream three seconds after stopping it. A chain of
 * CountdownChecker posts on handler polls endTime each second, warns at two minutes with an option
 * to extend it, and stops the stream twenty seconds before the end. Network loss also stops the
 * stream, and stopStreaming always sends a stop request to the server.
 */
package com.drabetro.reporter.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.view.CameraHintView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.LiveEntity;
import com.drabetro.reporter.receiver.NetworkConnectChangedReceiver;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.LiveEndTimeModifyDialog;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.AppHelper;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.kit.KSYStreamer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

/**
 * 直播录制、上传
 */
public class DrabeTroLiveRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, NetworkConnectChangedReceiver.NetworkStateListener, EasyPermissions.PermissionCallbacks
{
    /**
     * Created in initView and fully set up by initStreamer; released in onDestroy after both
     * handlers are cleared.
     */
    private KSYStreamer streamer;
    protected OrientationEventListener orientationListener;
    /**
     * Last rotation in degrees pushed to the streamer, so orientation events only call
     * setRotateDegrees when the display rotation actually changed.
     */
    private int lastRotation;
    private TextView flashIcon;
    private Button connectButton;
    private Handler mainHandler;
    /**
     * True from startStreaming until stopStreaming; checked before stopping in onClick,
     * CountdownChecker, handleStreamError and onNetworkUnavailable so a stop request is not sent
     * for a stream that is not running.
     */
    private boolean streaming;
    /**
     * Set by toggleEncodeMethod once encode method 3 has failed, so a later failure on method 2
     * goes straight to method 1 instead of retrying 3.
     */
    private boolean hardwareEncodeFallback;
    private boolean torchOn;
    private GLSurfaceView previewView;
    private CameraHintView cameraHintView;
    private ArrayList<Integer> bitrateOptions;
    private TextView autoBitrateView;
    private TextView fixedBitrateView;
    private boolean fixedBitrate;
    private LinearLayout bitrateLayout;
    private TextView bitrateLabelView;
    private int bitrateLevel; // 0 for 360p, 2 for 540p, 3 for 720p, 4 for 1080p
    private BitrateAdapter bitrateAdapter;
    private TextView uploadFlowView;
    private Chronometer timer;
    private TextView pushStatusView;
    private GridView bitrateGrid;
    private Activity activity3;
    private LiveEntity liveEntity;
    private Handler handler;
    /**
     * Held in seconds: every comparison multiplies it by 1000 against System.currentTimeMillis().
     * Read from the LiveEntity in initStreamer and raised only by onEndTimeModified.
     */
    private long endTime;
    /**
     * Set once the two-minute warning is answered. This keeps the dialog from reappearing.
     */
    private boolean endLiveRequested;
    /**
     * Reused on every chronometer tick and emptied at the start of each one, so one buffer serves
     * the whole session.
     */
    private StringBuffer flowText;
    private NetworkConnectChangedReceiver networkReceiver;
    private AccountEntity account;
    /**
     * Holds only the latest start-of-live request, so onDestroy can cancel it; the stop and modify
     * requests are not stored.
     */
    private OpenCmsClient pendingRequest;
    /**
     * Selects KitchenRequest when true and CTMediaCloudRequest when false in continueLive,
     * stopLiveRequest and modifyEndTime.
     */
    private boolean newInterface;

    /**
     * Checked by checkPermissions; the request itself asks for cameraPermissions, which lists the
     * same two permissions.
     */
    private String[] permissionList =
            {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    //权限
    private static final String[] cameraPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    protected void loadContent()
    {

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_live_record_portrait;
    }

    @Override
    protected void initView()
    {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);   //通知栏不显示
        // Screen-off would pause the activity and, through onPause, pause the camera preview, so
        // the display is kept on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        previewView = (GLSurfaceView) findViewById(R.id.gl_surface_view);
        cameraHintView = (CameraHintView) findViewById(R.id.camera_hint);
        flashIcon = (TextView) findViewById(R.id.camera_flash);

        connectButton = (Button) findViewById(R.id.connect);

        bitrateGrid = (GridView) findViewById(R.id.bitrate_gridview);
        //事件处理
        bitrateGrid.setOnItemClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);

        activity3 = this;
        TextView cameraTitle = (TextView) findViewById(R.id.camera_title);    //切换摄像头
        cameraTitle.setOnClickListener(this);
        IconFontUtils.setIcomoonText(activity3, cameraTitle, R.string.txicon_shexiangtou);
        IconFontUtils.setIcomoonText(activity3, flashIcon, R.string.txicon_shanguang_off);      //镜头打开的状态

        /* bitrate settings */
        bitrateLabelView = (TextView) findViewById(R.id.bitrate_label_view);
        autoBitrateView = (TextView) findViewById(R.id.auto_bitrate);
        fixedBitrateView = (TextView) findViewById(R.id.fixed_bitrate);
        bitrateLayout = (LinearLayout) findViewById(R.id.bitrate_layout);
        autoBitrateView.setOnClickListener(this);
        fixedBitrateView.setOnClickListener(this);

        // Supplies the site and member ids that every server request in this class sends.
        account = AppUtils.getAccount(activity3);
        pushStatusView = (TextView) findViewById(R.id.push_flow_status);
        uploadFlowView = (TextView) findViewById(R.id.upload_kb_view);
        timer = (Chronometer) findViewById(R.id.camera_time);

        flashIcon.setOnClickListener(this);
        mainHandler = new Handler();
        // The streamer must exist before initStreamer below, which configures it and reads its
        // camera capture and GL render.
        streamer = new KSYStreamer(this);
        timer.setText("00:00:00");      //时间需设置初始值

        // initStreamer reads liveEntity, which only initData assigns, so it needs initData to have
        // run first with a LiveEntity in the intent.
        initStreamer();

        // 每隔1s检查一下倒计时
        handler = new Handler();
        // The countdown is polled for both interfaces.
        // The first check runs one second after setup, and each check posts the next.
        handler.postDelayed(new CountdownChecker(), 1000);

        // The three actions feed NetworkConnectChangedReceiver, which reports back through
        // onNetworkUnavailable and onNetworkAvailable; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkConnectChangedReceiver();
        networkReceiver.setListener(this);
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void initData(Bundle state)
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // This value is replaced with true a few lines below, so every request method takes
            // the KitchenRequest branch.
            newInterface = intent.getBooleanExtra("isNewInterface", false);
            liveEntity = (LiveEntity) intent.getSerializableExtra("LiveEntity");
        }
        newInterface = true;    //以后默认走新接口

    }

    /**
     * @param v 点击事件处理
     */
    @Override
    public void onClick(View v)
    {
        // The bitrate toggles take effect immediately through refreshBitrateButtons, even during a
        // stream, although their layout is hidden while streaming.
        switch (v.getId())
        {
            case R.id.fixed_bitrate:
                fixedBitrate = true;
                refreshBitrateButtons();
                break;
            case R.id.auto_bitrate:
                fixedBitrate = false;
                refreshBitrateButtons();
                break;
            case R.id.camera_flash:     //手电筒
                if (torchOn)
                {
                    streamer.toggleTorch(false);
                    torchOn = false;
                    IconFontUtils.setIcomoonText(activity3, flashIcon, R.string.txicon_shanguang_off);
                } else
                {
                    streamer.toggleTorch(true);
                    torchOn = true;
                    IconFontUtils.setIcomoonText(activity3, flashIcon, R.string.txicon_shanguang);
                }
                break;
            case R.id.camera_title:     //摄像头
                streamer.switchCamera();
                break;
            case R.id.cancel:       //取消
            case R.id.complete:     //完成
                // Cancel and complete behave the same: stop a running stream, which also notifies
                // the server, freeze the chronometer and close the screen.
                if (streaming)
                {
                    stopStreaming();
                }
                pauseTimer();
                finish();
                break;
        }
    }

    /**
     * @param but
     * @param colorId 通过选择为相应按钮设置背景颜色
     */
    private void tintBackground(View but, int colorId)
    {
        // Requires the view's background to be a GradientDrawable, otherwise the cast throws; the
        // color is set on that drawable in place.
        GradientDrawable myGrad = (GradientDrawable) but.getBackground();
        myGrad.setColor(ContextCompat.getColor(this, colorId));
    }

    public void pauseTimer()
    {
        // Stores how long the chronometer has run so startTimer can resume from the same point;
        // for example, 90 s of streaming leaves elapsedTime at 90,000 ms.
        elapsedTime = SystemClock.elapsedRealtime() - timer.getBase();  //求得时间差
        timer.stop();
    }


    /**
     * 推流按钮点击
     *
     * @param view
     */
    public void onClickConnect(View view)
    {
        // Streaming only toggles once both permissions are held, either here right away or later
        // from onPermissionsGranted.
        checkPermissions();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pauses the streamer and the orientation listener together, so no rotation updates reach
        // a paused streamer.
        pausePreview();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Restores the camera preview and rotation each time the activity returns to the
        // foreground, including the first time after initView.
        resumePreview();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (null != mainHandler)
        {
            // Removes a pending three-second restart from handleStreamError so it cannot start a
            // stream on a released streamer.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        if (handler != null)
        {
            // Stops the CountdownChecker chain; otherwise a queued check could call stopStreaming
            // or show a dialog after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Released only after both handlers are cleared, so no queued work calls into it
        // afterwards.
        streamer.release();
        if (pendingRequest != null)
        {
            pendingRequest.cancelRequests();
        }
        // Pairs with registerReceiver in initView.
        unregisterReceiver(networkReceiver);
    }

    protected void startPreview()
    {
        streamer.startCameraPreview();
    }

    protected void pausePreview()
    {
        streamer.onPause();
        if (orientationListener != null)
        {
            orientationListener.disable();
        }
    }

    protected void resumePreview()
    {
        streamer.onResume();
        startPreview();
        if (orientationListener != null)
        {
            // Lets the activity rotate freely while the listener keeps the encoded picture aligned
            // with the display.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            if (orientationListener.canDetectOrientation())
            {
                orientationListener.enable();
            }
            // Pushes the current rotation at once, because the listener only reacts to later
            // changes compared with lastRotation.
            int rotation = getDisplayRotation();
            streamer.setRotateDegrees(rotation);
            lastRotation = rotation;
        }
    }


    /**
     * 根据是否自适应选择码率调整状态
     */
    private void refreshBitrateButtons()
    {
        // Fixed mode sets one rate from targetBitrate. Auto mode passes the target twice plus 400
        // as the third value; at level 0 that is 400, 400, 400.
        if (fixedBitrate)
        {
            streamer.setVideoKBitrate(targetBitrate());
            tintBackground(fixedBitrateView, R.color.tag_bg);
            fixedBitrateView.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            tintBackground(autoBitrateView, R.color.color_ffffff);
            autoBitrateView.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
        } else
        {
            streamer.setVideoKBitrate(targetBitrate(), targetBitrate(), 400);
            tintBackground(autoBitrateView, R.color.tag_bg);
            autoBitrateView.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            tintBackground(fixedBitrateView, R.color.color_ffffff);
            fixedBitrateView.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
        }
    }

    /**
     * 初始化推流器的设置
     */
    private void initStreamer()
    {
        // Starts at 360P; the grid highlights the entry that equals bitrateLevel.
        bitrateLevel = 0;
        bitrateOptions = new ArrayList<>();
        // Offers 360P, 720P and 1080P; level 2 is handled by targetBitrate and resolutionLabel but
        // is not listed here.
        bitrateOptions.add(0);
        bitrateOptions.add(3);
        bitrateOptions.add(4);

        bitrateAdapter = new BitrateAdapter();
        bitrateGrid.setAdapter(bitrateAdapter);


        // endTime comes from the LiveEntity in seconds and is used by toggleStreaming and
        // CountdownChecker.
        endTime = liveEntity.getEndtime();
        String url = liveEntity.getUrl();
        streamer.setUrl(url);

        // 3、设置分辨率、帧率参数
        streamer.setPreviewResolution(3);
        streamer.setTargetResolution(3);
        streamer.setEncodeMethod(2);        //编码模式
        streamer.setPreviewFps(20);         //帧率
        streamer.setTargetFps(20);          //目标帧率

        // 4、设置码率参数
        streamer.setVideoKBitrate(800, 1000, 600);
        //音频码率
        streamer.setAudioKBitrate(64);

        // 5、设置各种参数
        streamer.setCameraFacing(0);    //设置摄像机朝向
        streamer.setDisplayPreview(previewView);    //设置GLSurfaceView为预览
        streamer.setOnInfoListener(infoListener);
        streamer.setOnErrorListener(errorListener);
        streamer.setEnableRepeatLastFrame(false);
        streamer.setCameraCaptureResolution(3);
        streamer.setPreviewResolution(3);
        streamer.setVideoCodecId(1);
        streamer.setVideoEncodeScene(1);
        streamer.setVideoEncodeProfile(3);
        streamer.setAudioEncodeProfile(1);
        streamer.setAudioChannels(1);
        streamer.setEnableRepeatLastFrame(false);

        // 6、设置预览View的旋转
        orientationListener = new OrientationListener(this, 3);

        // 7、设置美颜参数及开关
        streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 16);

        //8、设置焦距
        CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
        cameraTouchHelper.setCameraCapture(streamer.getCameraCapture());
        // Touches on the preview go to the camera capture for pinch zoom and tap focus, with
        // cameraHintView showing the feedback.
        previewView.setOnTouchListener(cameraTouchHelper);
        cameraTouchHelper.setCameraHintView(cameraHintView);
        cameraTouchHelper.setEnableZoom(true);
        cameraTouchHelper.setEnableTouchFocus(true);

        flowText = new StringBuffer();

        // 计时器功能
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener()
        {
            @Override
            public void onChronometerTick(Chronometer chronometer)
            {
                // Clearing first stops each tick from appending to the previous line.
                flowText.setLength(0);
                int kb = streamer.getUploadedKBytes();
                int bitrate = streamer.getCurrentUploadKBitrate();
                DecimalFormat df = new DecimalFormat("0.00");
                // Uploaded kilobytes are shown as megabytes with two decimals, for example 1536 KB
                // gives "1.50".
                String mb = df.format((float) kb / 1024);
                flowText.append(activity3.getString(R.string.text_flow_per)).append(bitrate + "kbs ").append(activity3.getString(R.string.text_total_flow)).append(mb + "M ");
                uploadFlowView.setText(flowText.toString());
                long elapsedSeconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                // Past one hour the listener overwrites the chronometer text with an explicit
                // hours field; for example, 3725 s shows as 01:02:05.
                if (elapsedSeconds >= 3600)
                {
                    chronometer.setText(String.format(Locale.US, "%02d:%02d:%02d", elapsedSeconds / 3600, elapsedSeconds / 60 % 60, elapsedSeconds % 60));
                }
            }
        });

        // Applies the default level and auto mode to the streamer and the toggle colors before
        // streaming starts.
        this.refreshBitrateButtons();

        //调整布局颜色
        tintBackground(bitrateLayout, R.color.color_80000000);
        tintBackground(bitrateLabelView, R.color.color_80000000);

    }

    /**
     * Maps bitrateLevel to kbit/s: 0 gives 400, 2 gives 700, 3 gives 1000, 4 gives 1300, and any
     * other level falls back to 1000.
     */
    private int targetBitrate()
    {
        if (bitrateLevel == 0)
            return 400;
        if (bitrateLevel == 2)
            return 700;
        if (bitrateLevel == 3)
            return 1000;
        if (bitrateLevel == 4)
            return 1300;
        return 1000;
    }


    /**
     * 通过检查权限，判断推流是否开始
     * 2、确认摄像头与麦克权限
     */
    private void checkPermissions()
    {
        // Both permissions held leads straight to toggleStreaming; otherwise the system request's
        // result comes back through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, permissionList))
        {
            toggleStreaming();
        } else
        {
            // Request code 100 is not checked by the callbacks, which only look at which
            // permissions were granted or denied.
            EasyPermissions.requestPermissions(this, getString(R.string.camera_and_record_permission), 100, cameraPermissions);
        }
    }

    /**
     * 4、创建推流
     */
    private void toggleStreaming()
    {
        if (streaming)
        {
            stopStreaming();            //停止推流
        } else
        {
            if (!AppHelper.isNetworkAvailable(activity3))
            {
                ToastUtils.showToast(activity3, activity3.getString(R.string.text_check_internet));
                return;
            }
            // Starting is refused once the end time has passed.
            if (endTime * 1000 - System.currentTimeMillis() <= 0)
            {
                ToastUtils.showToast(activity3, activity3.getString(R.string.text_live_finished));
                return;
            }
            startStreaming();           //开始推流
        }
    }


    //-----------------推流状态的处理------------------------------
    private KSYStreamer.OnInfoListener infoListener = this::onStreamInfo;

    private KSYStreamer.OnErrorListener errorListener = this::onStreamError;

    /**
     * 开始推流
     */
    protected void startStreaming()
    {
        // The timer and flow line stay hidden and "connecting" stays shown until onStreamInfo
        // reports code 0.
        timer.setVisibility(View.GONE);
        uploadFlowView.setVisibility(View.GONE);
        pushStatusView.setText(activity3.getString(R.string.text_connecting));
        pushStatusView.setVisibility(View.VISIBLE);
        streamer.startStream();
        connectButton.setBackgroundResource(R.drawable.block);  //设置推流按钮
        streaming = true;
        bitrateLayout.setVisibility(View.GONE);
        // For example, level 3 in fixed mode labels the stream "720P-" followed by the
        // fixed-bitrate text; the selection layout is hidden while streaming.
        String bitrateText = fixedBitrate ? activity3.getString(R.string.text_fixed_bitrate) : activity3.getString(R.string.text_auto_bitrate);
        bitrateLabelView.setText(this.resolutionLabel(bitrateLevel) + "-" + bitrateText);
        bitrateLabelView.setVisibility(View.VISIBLE);
    }

    /**
     * 停止推流
     */
    protected void stopStreaming()
    {
        // Marks the chronometer as stopped, so the next successful connection resumes the elapsed
        // time rather than restarting it.
        paused = true;
        streamer.stopStream();      //停止推流
        connectButton.setBackgroundResource(R.drawable.to_start);       //开始推流图片
        bitrateLayout.setVisibility(View.VISIBLE);
        bitrateLabelView.setVisibility(View.GONE);
        streaming = false;
        pauseTimer();
        // Runs on every stop, including the stop before an error restart, so the server receives a
        // stop request each time.
        stopLiveRequest();
    }

    /**
     * 监听推流状态
     * (5、第三方SDK中开发者可以看到的回调，常见的有UI状态变化等)
     *
     * @param what
     * @param msg1
     * @param msg2
     */
    protected void onStreamInfo(int what, int msg1, int msg2)
    {
        switch (what)
        {
            // Each successful connection, including a restart after an error, starts or resumes
            // the timer and sends the start-of-live request again.
            case 0:    //网络连接成功后开始
                pushStatusView.setVisibility(View.GONE);
                timer.setVisibility(View.VISIBLE);
                uploadFlowView.setVisibility(View.VISIBLE);
                connectButton.setBackgroundResource(R.drawable.to_stop);    //改变图标
                startTimer();   //启动计时器
                //开始直播接口
                continueLive(liveEntity.getId() + "");
                break;
            case 3001:
                // A plain Toast with fixed English text, unlike the other messages, which come
                // from string resources.
                Toast.makeText(this, "Network not good!", Toast.LENGTH_SHORT).show();
                break;
            case 1002:
                // The torch button is enabled only when the current camera capture reports torch
                // support.
                flashIcon.setEnabled(streamer.getCameraCapture().isTorchSupported());
                break;
            default:
                break;
        }
    }

    /**
     * 推流错误处理
     *
     * @param what
     * @param msg1
     * @param msg2
     */
    protected void onStreamError(int what, int msg1, int msg2)
    {
        switch (what)
        {
            // These two codes first change the encode method through toggleEncodeMethod, then stop
            // and restart a running stream like the default case.
            case -1004:
            case -1003:
                toggleEncodeMethod();
                handleStreamError(what);
                break;
            case -2002:
            case -2001:
                // These errors only stop the camera preview; the stream state and the streaming
                // flag are left unchanged.
                streamer.stopCameraPreview();   //暂停摄像
                break;
            case -2007:
            case -2006:
                streamer.stopCameraPreview();
                break;

            // Ignored: no UI change and no restart.
            case -2005:
            case -2003:
                break;

            default:
                // Any unlisted code stops a running stream and schedules a restart three seconds
                // later.
                handleStreamError(what);
        }
    }

    /**
     * 获取原始手机屏幕的方向
     *
     * @return Degrees
     */
    protected int getDisplayRotation()
    {
        // Maps the display's Surface constant to degrees for setRotateDegrees; an unexpected value
        // falls back to 0.
        int rotation = getWindowManager().getDefaultDisplay()
                .getRotation();
        //判断屏幕旋转的角度
        switch (rotation)
        {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    protected void toggleEncodeMethod()
    {
        // Tracing the method: while on 2 the first failure moves to 3; a failure on 3 sets
        // hardwareEncodeFallback and moves to 1; on 2 with the flag set, it moves to 1. Any other
        // method is left unchanged.
        int encodeMethod = streamer.getVideoEncodeMethod();
        if (encodeMethod == 2)
        {
            if (hardwareEncodeFallback)
            {
                streamer.setEncodeMethod(1);
            } else
            {
                streamer.setEncodeMethod(3);
            }
        } else if (encodeMethod == 3)
        {
            hardwareEncodeFallback = true;
            streamer.setEncodeMethod(1);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 正常执行
     *
     * @param requestCode
     * @param list
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list)
    {
        // Streaming starts only when both permissions arrive in the same grant callback; a partial
        // grant does nothing.
        if (list.size() == cameraPermissions.length)
        {
            toggleStreaming();
        }
    }

    /**
     * 拒绝执行
     *
     * @param requestCode
     * @param list
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list)
    {
        // Only permanently denied permissions lead to the app settings screen; an ordinary denial
        // leaves the user to tap connect again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list))
        {
            new AppSettingsDialog
                    .Builder(activity3)
                    .setRationale(R.string.camera_and_record_permission)
                    .build()
                    .show();
        }
    }

    //------------------------------------------------------------------------------

    /**
     * 定时检查直播结束时间
     */
    class CountdownChecker implements Runnable
    {
        @Override
        public void run()
        {
            long currentTime = System.currentTimeMillis();
            // With endTime 1000 s: at 880 s remaining time is 120 s, so the block runs. Once
            // endLiveRequested is set, it waits until 980 s, when 20 s remain.
            if (endTime * 1000 - currentTime <= 2 * 60 * 1000 && (!endLiveRequested || endTime * 1000 - 20 * 1000 <= currentTime))
            {
                // This branch and the dialog branch post no new check, so polling stops here until
                // scheduleCountdown or onNegativeClick posts one.
                if (currentTime >= endTime * 1000 - 20 * 1000)
                {
                    // 距结束不足20秒，停止推流
                    if (streaming)
                    {
                        stopStreaming();
                    }
                    ToastUtils.showToast(activity3, activity3.getString(R.string.text_live_finished));
                } else
                {
                    ToastUtils.showToast(activity3, activity3.getString(R.string.text_live_end_two_minute_later));
                    // While this dialog is open no check runs; polling resumes after "not modify
                    // now", "end the live" or a successful end-time change.
                    Dialog dlg = DialogUtils.getInstance().createStyledDialog(activity3, 270, 160, activity3.getString(R.string.text_live_end_two_minute_later), activity3.getString(R.string.text_live_end_hint), activity3.getString(R.string.text_not_modify_now), activity3.getString(R.string.text_modify_end_live_time), new DialogUtils.OnDialogButtonClickListener()
                    {
                        @Override
                        public void onPositiveClick(Dialog dlg, View v)
                        {
                            // Hands over to the end-time dialog without posting a check, so
                            // polling waits on that dialog's choice.
                            dlg.dismiss();
                            showEndTimeDialog();
                        }

                        @Override
                        public void onNegativeClick(Dialog dlg, View v)
                        {
                            dlg.dismiss();
                            // Setting the flag before reposting means later checks skip this
                            // dialog and only act once 20 s remain.
                            endLiveRequested = true;
                            handler.postDelayed(new CountdownChecker(), 1000);
                        }
                    });
                    // Back and outside taps are blocked because closing without a button would
                    // leave no check scheduled.
                    dlg.setCancelable(false);
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.show();
                }
            } else
            {
                // Outside the two-minute window the chain reposts itself every second.
                handler.postDelayed(new CountdownChecker(), 1000);
            }
        }
    }

    /**
     * 推流出错时停止推流，3秒后重新推流
     *
     * @param what
     */
    protected void handleStreamError(int what)
    {
        // Does nothing when no stream is running, so repeated errors after a stop do not queue
        // extra restarts.
        if (streaming)
        {
            stopStreaming();
            // The restart goes through startStreaming directly, skipping the network and end-time
            // checks in toggleStreaming.
            mainHandler.postDelayed(() -> startStreaming(), 3000);
        }
    }

    @Override
    public void onNetworkUnavailable()
    {
        // Only a running stream is stopped; a later onNetworkAvailable does nothing, so the user
        // restarts it with the connect button.
        if (streaming)
        {
            stopStreaming();
            ToastUtils.showToast(activity3, activity3.getString(R.string.text_network_unavailable));
        }
    }

    @Override
    public void onNetworkAvailable()
    {

    }

    private void showEndTimeDialog()
    {
        LiveEndTimeModifyDialog dialog = new LiveEndTimeModifyDialog(activity3);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Each extension option calls modifyEndTime with the extra seconds; end_live only resumes
        // polling under the "requested" rule.
        dialog.setOnOptionSelectedListener(id ->
        {
            switch (id)
            {
                // After this the countdown no longer warns and only stops the stream once 20 s
                // remain.
                case R.id.end_live:
                    dialog.dismiss();
                    // Marks the warning as handled and resumes the countdown check.
                    endLiveRequested = true;
                    scheduleCountdown();
                    break;
                case R.id.item_one:
                    // 600, 1800 and 3600 seconds are added to the current endTime, not counted
                    // from now.
                    modifyEndTime(600);
                    break;
                case R.id.item_two:
                    modifyEndTime(1800);
                    break;
                case R.id.item_three:
                    modifyEndTime(3600);
                    break;
                default:
                    break;
            }
        });
    }

    private class OrientationListener extends OrientationEventListener
    {
        /**
         * Rate is passed straight to OrientationEventListener; events only cause a streamer update
         * when the display rotation changes.
         */
        OrientationListener(Context context, int rate)
        {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation)
        {
            int rotate = getDisplayRotation();      //获取原始旋转角度（0、90、180、270)
            // Sensor callbacks arrive continuously, so this check limits setRotateDegrees to real
            // 90-degree steps.
            if (rotate != lastRotation)
            {
                streamer.setRotateDegrees(rotate);
                lastRotation = rotate;
            }
        }
    }

    class BitrateAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return bitrateOptions.size();
        }

        @Override
        public Object getItem(int position)
        {
            return bitrateOptions.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            // Recycled views are reused, so the tinting below must set both states every time.
            if (view == null)
            {
                view = View.inflate(DrabeTroLiveRecordActivity.this, R.layout.bitrate_item_view, null);
            }
            TextView title = (TextView) view.findViewById(R.id.bitrate_item);
            title.setText(DrabeTroLiveRecordActivity.this.resolutionLabel(bitrateOptions.get(position)));
            // Compares the level value, not the position, so for options [0, 3, 4] level 3
            // highlights position 1.
            if (bitrateLevel == bitrateOptions.get(position))
            {
                tintBackground(title, R.color.tag_bg);
                title.setTextColor(ContextCompat.getColor(DrabeTroLiveRecordActivity.this, R.color.color_ffffff));
            } else
            {
                tintBackground(title, R.color.color_ffffff);
                title.setTextColor(ContextCompat.getColor(DrabeTroLiveRecordActivity.this, R.color.color_000000));
            }
            return view;
        }
    }

    /**
     * Levels 4, 3 and 2 give 1080P, 720P and 540P; every other value, including 0, gives 360P.
     */
    private String resolutionLabel(int level)
    {
        if (level == 4)
        {
            return "1080P";
        } else if (level == 3)
        {
            return "720P";
        } else if (level == 2)
        {
            return "540P";
        } else
        {
            return "360P";
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
    {
        // Stores the level and applies the new bitrate at once; notifyDataSetChanged redraws the
        // grid so the highlight moves.
        bitrateLevel = bitrateOptions.get(position);
        this.refreshBitrateButtons();
        bitrateAdapter.notifyDataSetChanged();

    }


    /**
     * 接口添加：
     * 直播过程请求服务端--开始直播
     */
    private void continueLive(String concordid)
    {
        // Called from onStreamInfo on each successful connection; both branches ignore the
        // server's answer.
        if (!newInterface)
        {
            // The returned client is kept so onDestroy can cancel it; each call replaces the
            // previous one.
            pendingRequest = CTMediaCloudRequest.getInstance().sendLiveContinue(account.getRealsiteid(), account.getMemberid(), concordid, new CmsSubscriber(activity3)
            {
                @Override
                public void onSuccess(Object data)
                {
                }

                @Override
                public void onFailure(String msg)
                {

                }
            });
        } else
        {
            pendingRequest = KitchenRequest.getInstance().requestLiveContinue(account.getRealsiteid(), account.getMemberid(), concordid, new CmsSubscriber(activity3)
            {
                @Override
                public void onSuccess(Object data)
                {

                }

                @Override
                public void onFailure(String msg)
                {

                }
            });
        }
    }

    /**
     * 接口添加：
     * 停止推流执行的请求
     */
    private void stopLiveRequest()
    {
        // Sends the live id from liveEntity; both branches ignore success and failure.
        if (!newInterface)
        {
            CTMediaCloudRequest.getInstance().stopSteaming(account.getRealsiteid(), account.getMemberid(), liveEntity.getId() + "", String.class, new CmsSubscriber(DrabeTroLiveRecordActivity.this)
            {
                @Override
                public void onSuccess(Object data)
                {

                }

                @Override
                public void onFailure(String msg)
                {

                }
            });
        } else
        {
            KitchenRequest.getInstance().requestStopLiveStream(account.getRealsiteid(), account.getMemberid(), liveEntity.getId() + "", String.class, new CmsSubscriber<String>(DrabeTroLiveRecordActivity.this)
            {
                @Override
                public void onSuccess(String data)
                {

                }

                @Override
                public void onFailure(String msg)
                {

                }
            });
        }
    }

    /**
     * 接口添加：
     * 修改直播信息
     */
    private void modifyEndTime(final long seconds)
    {
        // The loading dialog is closed by either showModifyFailed or onEndTimeModified, whichever
        // the request reaches.
        LoadingDialog.show(this);
        // Null liveEntity or account sends an empty id instead of throwing.
        final String mLiveId = liveEntity != null ? liveEntity.getId() + "" : "";
        final String ctmemberId = (account != null) ? account.getMemberid() : "";
        if (!newInterface)
        {
            // Sends the new absolute end time in seconds; endTime itself only changes once the
            // server reports success.
            CTMediaCloudRequest.getInstance().modifyLiveEndTimeRequest(mLiveId, endTime + seconds, ctmemberId, String.class, new CmsSubscriber<String>(this)
            {
                @Override
                public void onSuccess(String data)
                {
                    onEndTimeModified(seconds);
                }

                @Override
                public void onFailure(String msg)
                {
                    // On failure the countdown is not rescheduled, so polling stays stopped until
                    // another option succeeds or end_live is chosen.
                    showModifyFailed();
                }
            });
        } else
        {
            KitchenRequest.getInstance().requestModifyLiveEndTime(mLiveId, endTime + seconds, ctmemberId, String.class, new CmsSubscriber<String>(this)
            {
                @Override
                public void onSuccess(String data)
                {
                    onEndTimeModified(seconds);
                }

                @Override
                public void onFailure(String msg)
                {
                    showModifyFailed();
                }
            });
        }
    }

    private void showModifyFailed()
    {
        // Dismisses the loading dialog before the toast so the end-time dialog can be used again.
        LoadingDialog.dismiss(activity3);
        ToastUtils.showToast(activity3, activity3.getString(R.string.change_fail));
    }

    private void onEndTimeModified(long changes)
    {
        // Restarts polling with a fresh chain; endLiveRequested keeps its value, so the warning
        // can return before the new end if it was never set.
        LoadingDialog.dismiss(activity3);
        // 重新启动定时器监测直播接口
        scheduleCountdown();
        // For example, endTime 1000 s with 600 added becomes 1600 s, moving the warning to 1480 s
        // and the stop to 1580 s.
        endTime += changes;
        ToastUtils.showToast(activity3, activity3.getString(R.string.change_success));
    }

    private void scheduleCountdown()
    {
        // handler only carries CountdownChecker posts, so clearing it first leaves exactly one
        // chain running.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new CountdownChecker(), 1000);
    }

    private void startTimer()
    {
        timer.setVisibility(View.VISIBLE);
        // After any stop, paused is true and the base is set elapsedTime back, so 90 s already
        // streamed continues from 00:01:30.
        if (paused)
        {
            timer.setBase(SystemClock.elapsedRealtime() - elapsedTime);
            timer.start();
        } else
        {
            timer.setBase(SystemClock.elapsedRealtime());
            // Measured right after setBase to the same clock, this is 0, giving the format
            // "00:%s"; the tick listener takes over display past one hour.
            int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
            timer.setFormat("0" + hour + ":%s");
            timer.start();
        }
    }

    /**
     * False until the first stopStreaming; selects the resume branch in startTimer.
     */
    private boolean paused;
    /**
     * Milliseconds the chronometer had run when pauseTimer last ran; used to rebase it on resume.
     */
    private long elapsedTime;
}
