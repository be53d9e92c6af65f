/*
 * Records 16 kHz mono 16-bit audio into a WAV file under the cache path while feeding the same
 * bytes to the speech transcriber and the waveform helper. The constructor opens the file and
 * calls RecordingUtils.createWavFile on it; startRecording then starts the recorder and a
 * background loop that reads each buffer and fans it out to all three consumers. finishRecording
 * stops everything, writes the WAV header from the file length and closes the file, and
 * continueRecording reopens it at its end to append more audio. The loop and finishRecording share
 * the file under a lock on this object, with fileClosed telling the loop whether writing is still
 * allowed.
 */
package com.drabetro.cloud.kitchen.recordingpen.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.AsyncTask;

import com.alibaba.idst.util.SpeechTranscriberCallback;
import com.drabetro.cloud.kitchen.recordingpen.entity.NLSInfoEntity;
import com.drabetro.reporter.KitchenConfig;
import com.cytero.librarys.utils.ScreenUtils;
import com.cokus.wavelibrary.recorder.KitchenAudioRecorder;
import com.cokus.wavelibrary.view.WaveSurfaceView;
import audio.wave.drawing.helper.WaveHelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class AudioRecordingManager {
    private Context context;
    private KitchenAudioRecorder recorder;
    private WaveHelper waveHelper;
    private NLSInfoEntity nlsInfo;
    private RandomAccessFile audioFile;
    private String filePath;
    private int bufferSize;
    private boolean fileClosed;
    private SpeechTranscriberCallback transcriberCallback;

    public AudioRecordingManager(Context context, SpeechTranscriberCallback callback) {
        this.context = context;
        this.transcriberCallback = callback;
        waveHelper = new WaveHelper();
        // The wave width is a third of the screen width, e.g. 360 on a screen 1080 pixels wide.
        waveHelper.width = ScreenUtils.getScreenWidth(context) / 3;
        filePath = createFilePath();
        recorder = new KitchenAudioRecorder();
        openAudioFile();
        fileClosed = false;
        // This size is used both for the direct buffer and for each read in RecordTask; the rate
        // 16000 and the single channel must match the values passed to writeWavHeader.
        bufferSize = AudioRecord.getMinBufferSize(16000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

    }

    private String createFilePath() {
        // cachePath is joined without a separator, so it must end with one; the millisecond
        // timestamp separates recordings made at different times.
        String fileName = "Record_" + System.currentTimeMillis() + ".wav";
        return KitchenConfig.cachePath + fileName;
    }

    private void startTranscription() {
        if (nlsInfo != null) {
            // getToken() must be non-null here, or this call throws.
            NlsSpeechManager.getInstance().createTranscriber(nlsInfo.getToken().getId(), nlsInfo.getAppkey(), transcriberCallback);
            NlsSpeechManager.getInstance().startRecognition();
        }
    }

    private void openAudioFile() {
        try {
            audioFile = new RandomAccessFile(new File(filePath), "rw");
            RecordingUtils.createWavFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Stops recognition and closes the file before the shared client is released.
        finishRecording();
        NlsSpeechManager.getInstance().release();
    }

    public void pauseWave() {
        waveHelper.stopDrawing();
    }

    public void pauseRecording() {
        if (recorder == null)
            return;
        recorder.pauseRecording();
        waveHelper.pause();
        // Stopping recognition runs on a new thread, so this method returns without waiting for
        // it.
        new Thread(() -> NlsSpeechManager.getInstance().stopRecognition()).start();
    }

    public void resumeRecording() {
        if (recorder == null)
            return;
        waveHelper.resume();
        // A new transcriber is created and started once NLS info is available; a token is fetched
        // first if none is cached.
        new Thread(() -> loadNlsInfo(true)).start();
    }

    public void startRecording() {
        // The loop's sendAudio uses the manager's current transcriber, so one should already exist
        // through loadNlsInfo(true) before audio arrives.
        recorder.startRecording();
        new RecordTask().execute();
    }

    /**
     * Runs for as long as the recorder reports that it is recording, so it ends on its own after
     * stopRecording.
     */
    class RecordTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
            while (recorder.isRecording()) {
                buffer.clear();
                // read returns the number of bytes read, or a negative error code.
                int status = recorder.getAudioRecord().read(buffer, bufferSize);
                // Copies exactly the bytes that were read, e.g. a status of 1280 gives a 1280-byte
                // array; a negative status gives a zero-length array, which nothing below uses.
                byte[] file_data = new byte[Math.max(status, 0)];
                buffer.get(file_data, 0, file_data.length);

                if (status > 0) {
                    NlsSpeechManager.getInstance().sendAudio(file_data);
                    waveHelper.addData(file_data);
                    try {
                        int len = status;
                        // Locking against finishRecording keeps any write from landing after the
                        // header has been written and the file closed, which is why fileClosed is
                        // checked inside the lock.
                        synchronized (AudioRecordingManager.this) {
                            if (!fileClosed) {
                                RecordingUtils.writeAudioData(audioFile, file_data, 0, len);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (status >= 0) {
                    buffer.position(status);
                }
                buffer.flip();
            }
            return null;
        }

    }

    public void stopWave() {
        waveHelper.stop();
    }

    public void continueRecording() {
        if (recorder == null)
            return;
        if (fileClosed) {
            // Reopens the file that finishRecording closed and seeks to its end, so new audio is
            // appended after the existing bytes.
            try {
                audioFile = new RandomAccessFile(new File(filePath), "rw");
                audioFile.seek(audioFile.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fileClosed = false;
        waveHelper.restart();
        new Thread(() -> loadNlsInfo(true)).start();
    }

    public void finishRecording() {
        // Stopping the recorder first ends RecordTask's loop, and the lock below waits out any
        // write that is already in progress.
        recorder.stopRecording();
        waveHelper.finish();
        NlsSpeechManager.getInstance().stopRecognition();

        // 进行文件头设置
        synchronized (this) {
        try {
            // The header is built from the total file length, so it covers audio written across
            // every pause and continue cycle.
            RecordingUtils.writeWavHeader(audioFile,
                    audioFile.length(), 16000, 1);
            audioFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        fileClosed = true;
        }
    }

    public void setWaveView(WaveSurfaceView waveView) {
        // The height is half the view's height, e.g. 200 for a 400-pixel view; before layout,
        // getHeight returns 0.
        waveHelper.height = waveView.getHeight() / 2;
        waveHelper.setWaveView(waveView);
    }

    public NLSInfoEntity getNlsInfo() {
        return nlsInfo;
    }

    public KitchenAudioRecorder.Status getStatus() {
        return recorder == null ? KitchenAudioRecorder.Status.STATUS_IDLE : recorder.getStatus();
    }

    public boolean isRecording() {
       return recorder != null && recorder.isRecording();
    }

    /**
     * Returns true only when cached NLS info is available right away. Otherwise it fetches a
     * token, reads the cache again in the callback, and returns false at once. The callback
     * rereads whether or not the fetch succeeded, so nlsInfo can stay null, and startTranscription
     * then does nothing.
     */
    public boolean loadNlsInfo(boolean start) {
        nlsInfo = RecordingUtils.getNlsInfo(context);
        if (nlsInfo == null) {
            NlsSpeechManager.getInstance().fetchToken(context, success -> {
                nlsInfo = RecordingUtils.getNlsInfo(context);
                if (start) {
                    startTranscription();
                }
            });
            return false;
        } else {
            if (start) {
                startTranscription();
            }
            return true;
        }
    }

    public String getFilePath() {
        return filePath;
    }
}
