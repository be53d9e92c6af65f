/*
 * Runs a multi-party video room. onCreate reads a room id and a user id from the intent and checks
 * camera permission; initRtc then asks the server for RTC credentials, and joinChannel configures
 * the engine, adds the local preview and joins the channel. Engine callbacks add and remove remote
 * participants in streamItems, one list shared by two adapters. In layoutMode 0 one stream fills
 * mParentView and the others sit in a horizontal strip; in layoutMode 1 every stream, the local
 * one first, sits in a horizontal grid. Selecting a strip item swaps its uid with the full-size
 * holder, grid scrolling mutes streams outside the visible range, and a hang-up event or the
 * departure of the intent's user shows a dialog that closes the screen.
 */
package com.drabetro.cloud.kitchen.rtc.ui;

import android.Manifest;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.kitchen.rtc.model.RTCEntity;
import com.drabetro.cloud.kitchen.rtc.model.RtcEventListener;
import com.drabetro.cloud.kitchen.rtc.model.RtcVideoHolder;
import com.drabetro.cloud.kitchen.rtc.model.VideoProfiles;
import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.reporter.ReporterApplication;
import com.drabetro.reporter.model.EBEntity;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.ToastUtils;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

public class LiveRoom17Activity extends RTCBaseActivity implements RtcEventListener, LiveRoom17Adapter.ItemActionListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Requested together with code 100; onPermissionsGranted starts RTC only when its granted list
     * is as long as this array, meaning all three arrived in one callback.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    protected RecyclerView recyclerView;
    protected RelativeLayout mParentView;


    /**
     * Both adapters are built over this same list, so every add or remove must be followed by the
     * matching notify call on the adapter that is active. In layoutMode 1, index 0 holds
     * localStream; in layoutMode 0, localStream is not in the list.
     */
    protected List<RtcVideoHolder> streamItems = new ArrayList<>();
    protected LiveRoom17Adapter adapter;
    protected LiveGridAdapter gridAdapter;

    protected RecyclerViewNoBugLinearLayoutManager linearLayoutManager;
    protected GridLayoutManager gridLayoutManager;
    protected int screenWidth;
    protected int screenHeight;


    /**
     * 0 means one large view in mParentView plus a strip; 1 means a grid holding every holder. For
     * any other value, none of the mode branches in this class runs.
     */
    protected int layoutMode = 0;

    protected OrientationEventListener orientationListener;
    protected Unbinder unbinder;

    protected ImageView mCameraSwitchButton;

    protected ImageView mToggleMuteButton;

    protected ImageView mToggleBeautyButton;

    protected ImageView mToggleSpeakerButton;

    protected ImageView mToggleVideoButton;

    protected Chronometer mTimer;

    /**
     * Each flag holds the current state of its toggle; the handlers flip the flag and pick the
     * matching icon.
     */
    protected boolean frontCamera = true;
    protected  boolean speakerOn = true;
    protected boolean beautyOn = false;
    protected boolean videoOn = true;
    protected boolean micOn = true;
    private String roomId;
    /**
     * Comes from the "UserId" extra and is 0 when it is missing; onUserLeft shows the hang-up
     * dialog when this uid leaves.
     */
    private int userId;
    private RTCEntity rtcEntity;
    private OpenCmsClient requestClient;
    /**
     * Holder for the full-size view. It stays null until joinChannel calls addLocalView, which is
     * why onClickChangeMode and toggleMicrophone check it first. After onStreamSelected it can
     * carry a remote uid.
     */
    private RtcVideoHolder localStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room17);
        unbinder = ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // The callback ignores every rotation; the listener is enabled here and disabled in
        // onDestroy.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int rotation) {
            }
        };

        orientationListener.enable();

        // The flag stays true while this screen lives and is set back to false in onDestroy and in
        // leaveChannel.
        PrefsUtils.putValue(LiveRoom17Activity.this, "rtc_exist", Boolean.valueOf(true));
        // The extras must be read before the permission check, because initRtc sends roomId to the
        // server at once when the camera permission is already held.
        readIntentExtras();
        checkCameraPermission();
        ToastUtils.showToast(LiveRoom17Activity.this, getString(R.string.connecting_to_room));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        orientationListener.disable();
        PrefsUtils.putValue(LiveRoom17Activity.this, "rtc_exist", Boolean.valueOf(false));
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cancels the rtcInit request stored in requestClient. Each retry in initRtc replaces that
        // field, so only the latest request is cancelled here.
        if (requestClient != null) {
            requestClient.cancelRequests();
        }
    }

    @Subscribe
    public void onEventMainThread(EBEntity entity) {
        // Null events are ignored, and only CMS_HANG_UP leads to any action.
        if (entity == null) {
            return;
        }
        if (entity.operatorFlag == EBOperator.CMS_HANG_UP) {
            showHangUpDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    /**
     * With camera permission held, RTC starts immediately. Otherwise the result comes back through
     * onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied.
     */
    private void checkCameraPermission() {
        if (hasCameraPermission()) {
            initRtc();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.camera_and_record_permission),
                    100,
                    PERMISSIONS);
        }
    }

    @Override
    protected void onLayoutReady() {
        // The screen size is read here and handed to LiveGridAdapter when setupAdapter first
        // creates it.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // The listener acts only in layoutMode 1.
        recyclerView.addOnScrollListener(scrollListener);

        TextView textView = findViewById(R.id.room_name);
        textView.setText(roomId);

    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        // Granting camera and audio but not storage gives a size of 2 against 3, so RTC never
        // starts and the screen stays on the connecting toast.
        if (list.size() == PERMISSIONS.length) {
            initRtc();
        }
    }

    @Override
    public void onPermissionsDenied(final int i, final List<String> list) {
        // Some permissions have been denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            AppSettingsDialog.Builder dialog = new AppSettingsDialog.Builder(this);
            dialog.setRationale(R.string.camera_and_record_permission);
            dialog.build().show();
        }
    }

    @Override
    protected void releaseRtc() {
        // Leaves the channel, stops receiving engine callbacks, stops the timer and then empties
        // the stream list.
        leaveChannel();
        getRtcRepository().removeEventListener(this);
        stopTimer();
        streamItems.clear();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Engine callbacks are moved to the UI thread before any view or list work, and nothing
        // runs once the activity is finishing.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (hasUser(uid)) {
                return;
            }
            // The session uid is what focusStream and swapLocalVideo compare against when choosing
            // local or remote video setup.
            getRtcAppComponent().getRtcSession().uid = uid;
            SurfaceView surfaceView = localStream.getSurfaceView();
            if (surfaceView != null) {
                // Builds a new holder with the joined uid around the existing surface; when the
                // surface is null, the old holder is kept.
                localStream = new RtcVideoHolder(uid, surfaceView, true);
            }
            startTimer();
        });
    }

    @Override
    public void onUserLeft(int uid, int reason) {
        // removeUser moves its own work to the UI thread, and the dialog is posted to the UI
        // thread separately.
        removeUser(uid);
        if (uid == userId) {
            runOnUiThread(() -> showHangUpDialog());
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        addUser(uid);
    }

    @Override
    public void onRemoteStats(int i, int i1, int i2, int i3) {

    }

    @Override
    public void onRemoteAudioChanged(int uid, boolean on) {
    }

    @Override
    public void onRemoteVideoChanged(int uid, boolean on) {
    }

    /**
     * Creates a renderer, binds it to local capture in fit mode and starts the preview.
     * joinChannel calls this before joining, so the camera shows at once. In mode 0 the surface
     * goes to index 0 of mParentView, behind the other children.
     */
    private void addLocalView(int uid) {
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getApplicationContext());
        localStream = new RtcVideoHolder(uid, surfaceView, false);
        localStream.setMuted(false);
        getRtcEngine().setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_FIT, uid));
        getRtcAppComponent().preview(true, surfaceView, uid);
        surfaceView.setZOrderOnTop(false);
        surfaceView.setZOrderMediaOverlay(false);
        if (layoutMode == 0) {
            mParentView.addView(surfaceView, 0);
        } else if (layoutMode == 1) {
            streamItems.add(0, localStream);
        }
    }

    /**
     * In mode 0 a remote uid is found and removed from the strip. If the leaving uid is the one
     * shown full-size, the last strip holder's uid moves to the large view, which swapLocalVideo
     * rebuilds, and that last item is removed. For example, with the list A, B, C and X shown
     * large, X leaving shows C large and leaves A, B.
     */
    private void removeUser(int uid) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            int position = -1;
            if (layoutMode == 0) {
                if (uid != localStream.getUid()) {
                    for (int i = 0; i < streamItems.size(); i++) {
                        if (streamItems.get(i).getUid() == uid) {
                            position = i;
                            break;
                        }
                    }
                } else {
                    position = streamItems.size() - 1;
                    localStream.setUid(streamItems.get(position).getUid());
                    if (layoutMode == 0) {
                        swapLocalVideo();
                    }
                }

                if (position >= 0) {
                    streamItems.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            } else if (layoutMode == 1) {
                for (int i = 0; i < streamItems.size(); i++) {
                    if (streamItems.get(i).getUid() == uid) {
                        position = i;
                        break;
                    }
                }

                // A uid not in the list leaves position at -1, and nothing is removed.
                if (position >= 0) {
                    streamItems.remove(position);
                    gridAdapter.notifyItemRemoved(position);
                }

                // The span is computed after the removal, from the new count.
                updateGridSpan();

            }
        });
    }

    /**
     * Duplicate uids are ignored. The new surface is set as a media overlay so it draws above the
     * large view, and both of its streams are unmuted. Mode 0 asks for the low-quality stream for
     * strip thumbnails; mode 1 asks for the high one.
     */
    private void addUser(int uid) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (hasUser(uid)) {
                return;
            }
            SurfaceView surfaceView = RtcEngine.CreateRendererView(getApplicationContext());
            surfaceView.setZOrderMediaOverlay(true);
            RtcVideoHolder item = new RtcVideoHolder(uid, surfaceView, true);
            item.setMuted(false);
            streamItems.add(item);
            getRtcEngine().setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            getRtcEngine().muteRemoteAudioStream(uid, false);
            getRtcEngine().muteRemoteVideoStream(uid, false);
            if (layoutMode == 0) {
                getRtcEngine().setRemoteVideoStreamType(uid, io.agora.rtc.Constants.VIDEO_STREAM_LOW);
                // The item was appended, so the inserted position is the last index.
                adapter.notifyItemRangeInserted(streamItems.size() - 1, 1);
            } else if (layoutMode == 1) {
                getRtcEngine().setRemoteVideoStreamType(uid, io.agora.rtc.Constants.VIDEO_STREAM_HIGH);
                // The span is fixed before the grid is told about the insertion, so the new cell
                // is laid out with the right row count.
                updateGridSpan();
                gridAdapter.notifyItemRangeInserted(streamItems.size() - 1, 1);
            }
            recyclerView.scrollToPosition(0);
        });
    }

    /**
     * A linear scan by uid, used to skip duplicate joins.
     */
    private boolean hasUser(int uid) {
        for (int i = 0; i < streamItems.size(); i++) {
            if (streamItems.get(i).getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebinds the holder at position after a swap. If it now carries the session uid it is set up
     * as local video; otherwise it is set up as remote video and, 500 ms later, the low stream is
     * requested. Only that one item is then redrawn.
     */
    private void focusStream(int position) {
        if (streamItems.size() > 0 && position < streamItems.size()) {
            if (getRtcSession().uid == streamItems.get(position).getUid()) {
                streamItems.get(position).setLocal(true);
                getRtcEngine().setupLocalVideo(new VideoCanvas(streamItems.get(position).getSurfaceView(), VideoCanvas.RENDER_MODE_FIT, streamItems.get(position).getUid()));
            } else {
                streamItems.get(position).setLocal(false);
                getRtcEngine().setupRemoteVideo(new VideoCanvas(streamItems.get(position).getSurfaceView(), VideoCanvas.RENDER_MODE_FIT, streamItems.get(position).getUid()));
                setRemoteStreamType(streamItems.get(position).getUid(), io.agora.rtc.Constants.VIDEO_STREAM_LOW);
            }
        }
        if (layoutMode == 0) {
            adapter.notifyItemRangeChanged(position, 1);
        } else if (layoutMode == 1) {
            gridAdapter.notifyItemRangeChanged(position, 1);
        }
    }

    @Override
    public void unmuteRemoteUser(int position) {
        // Out-of-range positions are ignored. This call restores both audio and video and asks for
        // the low stream again.
        if (position >= 0 && position < streamItems.size()) {
            streamItems.get(position).setMuted(false);
            int uid = streamItems.get(position).getUid();
            getRtcEngine().muteRemoteAudioStream(uid, false);
            getRtcEngine().muteRemoteVideoStream(uid, false);
            setRemoteStreamType(uid, io.agora.rtc.Constants.VIDEO_STREAM_LOW);
        }
    }

    @Override
    public void muteRemoteUser(int position) {
        if (position >= 0 && position < streamItems.size()) {
            streamItems.get(position).setMuted(true);
            getRtcEngine().muteRemoteAudioStream(streamItems.get(position).getUid(), true);
            getRtcEngine().muteRemoteVideoStream(streamItems.get(position).getUid(), true);
        }
    }

    @Override
    public void onStreamSelected(int position) {
        // Muted items cannot be selected. The uids are swapped: if the large view shows 7 and the
        // item at position 2 shows 9, the large view becomes 9 and item 2 becomes 7.
        // swapLocalVideo then rebinds the large view, and focusStream rebinds the item.
        if (position >= 0 && position < streamItems.size() && !streamItems.get(position).isMuted()) {
            int oldId = localStream.getUid();
            localStream.setUid(streamItems.get(position).getUid());
            streamItems.get(position).setUid(oldId);
            swapLocalVideo();
            focusStream(position);
        }
    }

    public void onClickClose(View v) {
        finish();
    }

    /**
     * Shared click handler for the five control buttons bound in the view binding; mute_button
     * toggles remote playback, and speaker_button toggles the microphone.
     */
    public void actionControl(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.camera_switch_button:
                getRtcAppComponent().getRtcEngine().switchCamera();
                // The icon is chosen from the state before the flip.
                if (frontCamera) {
                    mCameraSwitchButton.setImageResource(R.drawable.camera_switch_front);
                } else {
                    mCameraSwitchButton.setImageResource(R.drawable.camera_switch_end);
                }
                frontCamera = !frontCamera;
                break;
            case R.id.mute_button:
                toggleRemoteAudio();
                break;
            case R.id.beauty_button:
                if (beautyOn) {
                    mToggleBeautyButton.setImageResource(R.drawable.face_beauty_close);
                } else {
                    mToggleBeautyButton.setImageResource(R.drawable.face_beauty_open);
                }
                beautyOn = !beautyOn;
                break;
            case R.id.speaker_button:

                toggleMicrophone();
                break;
            case R.id.camera_button:

                toggleVideo();
                break;
        }
    }

    /**
     * Ignored until localStream exists. Going from 0 to 1 moves the local surface out of
     * mParentView and to the front of the list. Going from 1 to 0 removes index 0, detaches the
     * surface from its grid cell's RelativeLayout and puts it back behind the other views.
     * setupAdapter then installs the adapter for the new mode.
     */
    public void onClickChangeMode(View v) {
        if (localStream == null) {
            return;
        }

        if (layoutMode == 0) {
            layoutMode = 1;
            mParentView.removeView(localStream.getSurfaceView());
            streamItems.add(0, localStream);
        } else if (layoutMode == 1) {
            layoutMode = 0;
            streamItems.remove(0);
            ((RelativeLayout) localStream.getSurfaceView().getParent()).removeAllViews();
            mParentView.addView(localStream.getSurfaceView(), 0);
        }
        setupAdapter();
    }

    /**
     * Each adapter and layout manager is created once and reused, and both adapters share
     * streamItems. In grid mode, updateGridSpan also installs gridLayoutManager before the adapter
     * is set.
     */
    private void setupAdapter() {
        if (layoutMode == 0) {
            if (adapter == null) {
                linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                adapter = new LiveRoom17Adapter(this, streamItems, this);
                adapter.setHasStableIds(true);
            }
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        } else if (layoutMode == 1) {
            if (gridAdapter == null) {
                // Created with span 1; updateGridSpan sets the real span immediately afterwards.
                gridLayoutManager = new GridLayoutManager(this, 1);
                gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                gridAdapter = new LiveGridAdapter(this, streamItems, screenWidth, screenHeight);
                gridAdapter.setHasStableIds(true);
            }
            updateGridSpan();
            recyclerView.setAdapter(gridAdapter);
        }
    }

    /**
     * The uid is passed through to configEngine, and joinChannel passes 1. Dual-stream mode lets
     * each receiver pick the high or low stream through setRemoteVideoStreamType.
     */
    private void configureVideoEncoder(int uid) {
        VideoEncoderConfiguration.VideoDimensions dimension = VideoProfiles.VIDEO_DIMENSIONS[5];
        getRtcAppComponent().configEngine(uid, dimension);
        getRtcEngine().setParameters("{\"che.audio.live_for_comm\":true}");
        getRtcEngine().setParameters("{\"che.video.moreFecSchemeEnable\":true}");

        getRtcEngine().enableDualStreamMode(true);
    }

    /**
     * Replaces the large-view surface at index 0 with a new renderer. It is bound to local capture
     * when the holder carries the session uid; otherwise it is bound to that remote user's video,
     * and the high stream is requested 500 ms later.
     */
    private void swapLocalVideo() {
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getApplicationContext());
        mParentView.removeView(localStream.getSurfaceView());
        mParentView.addView(surfaceView, 0);
        localStream.setSurfaceView(surfaceView);
        if (getRtcSession().uid == localStream.getUid()) {
            getRtcEngine().setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_FIT, localStream.getUid()));
        } else {
            setRemoteStreamType(localStream.getUid(), io.agora.rtc.Constants.VIDEO_STREAM_HIGH);
            getRtcEngine().setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_FIT, localStream.getUid()));
        }
    }

    private void updateGridSpan() {
        // The grid scrolls horizontally, so the span is the number of rows: 2 items give 1 row and
        // 3 or more give 2 rows.
        int spanCount = streamItems.size() < 3 ? 1 : 2;
        gridLayoutManager.setSpanCount(spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void startTimer() {
        // The base is set to the current elapsed time, so the chronometer counts from zero at the
        // moment of joining.
        mTimer.setBase(SystemClock.elapsedRealtime());
        mTimer.start();
    }

    private void stopTimer() {
        mTimer.stop();
    }

    private void leaveChannel() {
        // The flag is cleared first, so it is reset even when the app component is null.
        PrefsUtils.putValue(LiveRoom17Activity.this, "rtc_exist", Boolean.valueOf(false));
        if (getRtcAppComponent() == null) {
            return;
        }
        getRtcAppComponent().leaveChannel(getRtcSession().channel);
        getRtcAppComponent().preview(false, null, 0);
    }

    /**
     * 结束直播提示框
     */
    private void showHangUpDialog() {
        // A one-button dialog whose confirm callback, reportTopic, finishes the activity;
        // deleteTopic does nothing.
        new SingleButtonDialog(this).setHintText(
                getString(R.string.rtc_hang_up)).setSureText(getString(R.string.sure))
                .setOnDialogClickListener(new KitchenCommonDialog.OnDialogClickListener() {

                    @Override
                    public void reportTopic(int nameEntity) {
                        finish();
                    }

                    @Override
                    public void deleteTopic(int nameEntity) {

                    }
                }).show();
    }

    /**
     * If an extra is missing, roomId stays null and userId becomes 0.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            roomId = intent.getStringExtra("ROOM_ID");
            userId = intent.getIntExtra("UserId", 0);
        }
    }

    /**
     * Asks the server for credentials for roomId. A null result or a failure shows the
     * reconnecting toast and calls initRtc again at once. Success stores the entity, initializes
     * the application's RTC client with its app id and joins.
     */
    private void initRtc() {
        requestClient = KitchenRequest.getInstance().rtcInit(roomId,
                RTCEntity.class, new CmsSubscriber<RTCEntity>(this) {
                    @Override
                    public void onSuccess(RTCEntity rtcEntity) {
                        if (rtcEntity == null) {
                            ToastUtils.showToast(LiveRoom17Activity.this, getString(R.string.reconnecting_to_room));
                            initRtc();
                        } else {
                            ToastUtils.showToast(LiveRoom17Activity.this, getString(R.string.connected_to_room));
                            LiveRoom17Activity.this.rtcEntity = rtcEntity;
                            ((ReporterApplication) getApplication()).initRtcClient(rtcEntity.getApp_id());
                            joinChannel();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showToast(LiveRoom17Activity.this, getString(R.string.reconnecting_to_room));
                        initRtc();
                    }
                });
    }

    /**
     * The listener is registered before joining so no callbacks are missed. The session uid comes
     * from the server's user id before the encoder is configured and the preview is added, and the
     * current mode's adapter is installed last.
     */
    private void joinChannel() {
        getRtcRepository().addEventListener(this);
        getRtcSession().uid = rtcEntity.getUser_id();

        configureVideoEncoder(1);
        addLocalView(getRtcSession().uid);
        getRtcAppComponent().joinChannel(rtcEntity.getUser_token(), roomId + "", getRtcSession().uid);
        getRtcAppComponent().getRtcEngine().enableLocalVideo(videoOn);

        setupAdapter();
    }

    private void toggleRemoteAudio() {
        speakerOn = !speakerOn;
        mToggleMuteButton.setImageResource(speakerOn ? R.drawable.loudspeaker : R.drawable.loudspeaker_disable);
        // One flag mutes or unmutes playback of every remote audio stream.
        getRtcAppComponent().getRtcEngine().muteAllRemoteAudioStreams(!speakerOn);
    }

    private void toggleMicrophone() {
        if (localStream == null) {
            return;
        }
        micOn = !micOn;
        // Marks the local holder muted while the microphone is off, and also stops publishing
        // local audio.
        localStream.setMuted(!micOn);
        mToggleSpeakerButton.setImageResource(micOn ? R.drawable.microphone : R.drawable.microphone_disable);
        getRtcAppComponent().getRtcEngine().muteLocalAudioStream(!micOn);
    }

    private void toggleVideo() {
        videoOn = !videoOn;
        mToggleVideoButton.setImageResource(videoOn ? R.drawable.video_open : R.drawable.video_close);
        // Turning video off both stops publishing local video and stops receiving all remote
        // video.
        getRtcAppComponent().getRtcEngine().muteLocalVideoStream(!videoOn);
        getRtcAppComponent().getRtcEngine().muteAllRemoteVideoStreams(!videoOn);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }


    private void updateVisibleRange(int first, int last, int visibleCount) {
        // The caller passes getItemCount, so this check passes only while the adapter and the list
        // agree in size. Unmuted items also get the high stream, requested after the usual delay.
        if (visibleCount != streamItems.size()) {
            return;
        }

        // Only the visible items keep receiving streams
        for (int i = 0; i < visibleCount; i++) {
            RtcVideoHolder item = streamItems.get(i);

            // Index i is unmuted when first <= i <= last; for example first=1, last=2
            // unmutes indices 1 and 2 and mutes the rest.
            if (i >= first && i <= last) {
                getRtcEngine().muteRemoteAudioStream(item.getUid(), false);
                getRtcEngine().muteRemoteVideoStream(item.getUid(), false);
                setRemoteStreamType(item.getUid(), io.agora.rtc.Constants.VIDEO_STREAM_HIGH);
            } else {
                getRtcEngine().muteRemoteAudioStream(item.getUid(), true);
                getRtcEngine().muteRemoteVideoStream(item.getUid(), true);
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so callers must run on a looper thread
     * such as the UI thread. The stream type is applied 500 ms later.
     */
    private void setRemoteStreamType(int uid, int type) {
        Handler handler = new Handler();
        handler.postDelayed(() -> getRtcEngine().setRemoteVideoStreamType(uid, type), 500);
    }

    /**
     * In grid mode each scroll recomputes the visible range. It returns early when first, last and
     * count match the previous call, so engine calls happen only when the range changes; for
     * example, scrolling that keeps cells 0 to 3 on screen does nothing until first becomes 1.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(final RecyclerView recycler, int dx, int dy) {
            super.onScrolled(recycler, dx, dy);
            if (layoutMode == 1) {
                // The cast holds because updateGridSpan installs gridLayoutManager whenever
                // layoutMode is 1.
                GridLayoutManager manager = (GridLayoutManager) recycler.getLayoutManager();
                int first = manager.findFirstVisibleItemPosition();
                int last = manager.findLastVisibleItemPosition();
                int visibleCount = manager.getItemCount();
                if (first == firstVisiblePosition
                        && last == lastVisiblePosition
                        && visibleCount == LiveRoom17Activity.this.visibleCount) {
                    return;
                }

                firstVisiblePosition = first;
                lastVisiblePosition = last;
                LiveRoom17Activity.this.visibleCount = visibleCount;

                updateVisibleRange(firstVisiblePosition, lastVisiblePosition, visibleCount);
            }
        }
    };
    /**
     * The last range seen by scrollListener. These start at 0, so a callback that reports 0, 0 and
     * a count of 0 is treated as unchanged.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private int visibleCount;
}
