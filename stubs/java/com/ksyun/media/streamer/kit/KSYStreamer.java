// Stands in for KSYun's live streamer SDK (com.ksyun.media.streamer.kit.KSYStreamer; served by no
// registry): camera capture, encoding and RTMP push. There is no camera and no RTMP server here.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Reports what a streamer reports when nothing is there, through the app's listeners on the main
 * thread: startCameraPreview fails with ERROR_CAMERA_START_FAILED (no camera); startStream opens a
 * connection to the push URL's host and port and reports INFO_STREAM_STARTED when something
 * answers there, else ERROR_CONNECT_FAILED; stopStream reports INFO_STREAM_STOPPED. Nothing is
 * captured or sent, so the upload counters stay 0. The encoding settings are taken and have no
 * effect, except the encode method, which is read back.
 */
public class KSYStreamer {

    /** The camera could not be opened. */
    public static final int ERROR_CAMERA_START_FAILED = -2001;
    /** The connection to the push URL failed. */
    public static final int ERROR_CONNECT_FAILED = -1006;
    /** The push has started. */
    public static final int INFO_STREAM_STARTED = 0;
    /** The push has stopped. */
    public static final int INFO_STREAM_STOPPED = 4001;

    /** Hears the streamer's events: what, and two details. */
    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    /** Hears the streamer's errors: what (negative), and two details. */
    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CameraCapture cameraCapture = new CameraCapture();
    private final ImgTexFilterMgt filterMgt = new ImgTexFilterMgt();
    private final GLRender glRender = new GLRender();
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private int encodeMethod;
    private boolean released;
    private String url;

    public KSYStreamer(Context context) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setEncodeMethod(int encodeMethod) {
        this.encodeMethod = encodeMethod;
    }

    public int getVideoEncodeMethod() {
        return encodeMethod;
    }

    public void setPreviewResolution(int resolution) {
    }

    public void setTargetResolution(int resolution) {
    }

    public void setCameraCaptureResolution(int resolution) {
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setVideoKBitrate(int kbps) {
    }

    public void setVideoKBitrate(int initKbps, int maxKbps, int minKbps) {
    }

    public void setAudioKBitrate(int kbps) {
    }

    public void setCameraFacing(int facing) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setEnableRepeatLastFrame(boolean enable) {
    }

    public void setVideoCodecId(int codecId) {
    }

    public void setVideoEncodeScene(int scene) {
    }

    public void setVideoEncodeProfile(int profile) {
    }

    public void setAudioEncodeProfile(int profile) {
    }

    public void setAudioChannels(int channels) {
    }

    public void setRotateDegrees(int degrees) {
    }

    public CameraCapture getCameraCapture() {
        return cameraCapture;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return filterMgt;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public void startCameraPreview() {
        reportError(ERROR_CAMERA_START_FAILED);
    }

    public void stopCameraPreview() {
    }

    public void startStream() {
        final String pushUrl = url;
        new Thread(() -> {
            boolean connected = false;
            try {
                URI uri = new URI(pushUrl);
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), 3000);
                    connected = true;
                }
            } catch (Exception e) {
                // no host, or nothing answers there
            }
            if (!connected) {
                reportError(ERROR_CONNECT_FAILED);
                return;
            }
            mainHandler.post(() -> {
                if (!released && onInfoListener != null) onInfoListener.onInfo(INFO_STREAM_STARTED, 0, 0);
            });
        }).start();
    }

    public void stopStream() {
        mainHandler.post(() -> {
            if (!released && onInfoListener != null) onInfoListener.onInfo(INFO_STREAM_STOPPED, 0, 0);
        });
    }

    public void switchCamera() {
    }

    public void toggleTorch(boolean open) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        released = true;
    }

    public int getUploadedKBytes() {
        return 0;
    }

    public int getCurrentUploadKBitrate() {
        return 0;
    }

    private void reportError(final int what) {
        mainHandler.post(() -> {
            if (!released && onErrorListener != null) onErrorListener.onError(what, 0, 0);
        });
    }
}
