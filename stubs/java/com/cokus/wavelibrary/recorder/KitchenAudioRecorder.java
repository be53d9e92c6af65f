// Stands in for the recorder of the cokus wave library (com.cokus.wavelibrary.recorder; not served by
// any registry): records from the microphone with android.media.AudioRecord.
package com.cokus.wavelibrary.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 16 kHz mono 16-bit PCM from the microphone. The caller reads the samples from getAudioRecord()
 * while isRecording() is true. Pausing stops the capture and keeps the AudioRecord; stopping
 * releases it, and the next start makes a new one.
 */
public class KitchenAudioRecorder {

    private static final int SAMPLE_RATE = 16000;

    public enum Status {
        STATUS_IDLE, STATUS_RECORDING, STATUS_RECORD_PAUSED
    }

    private AudioRecord audioRecord;
    private volatile Status status = Status.STATUS_IDLE;

    /** Starts or resumes capturing; stays idle when the microphone cannot be opened. */
    public synchronized void startRecording() {
        if (status == Status.STATUS_RECORDING) return;
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 0) * 2);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                return;
            }
        }
        audioRecord.startRecording();
        status = Status.STATUS_RECORDING;
    }

    public synchronized void pauseRecording() {
        if (status != Status.STATUS_RECORDING) return;
        status = Status.STATUS_RECORD_PAUSED;
        audioRecord.stop();
    }

    /** Ends the recording; a read still under way gets an error code, not a crash. */
    public synchronized void stopRecording() {
        status = Status.STATUS_IDLE;
        if (audioRecord != null) {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) audioRecord.stop();
            audioRecord.release();
        }
    }

    public boolean isRecording() {
        return status == Status.STATUS_RECORDING;
    }

    public Status getStatus() {
        return status;
    }

    /** The AudioRecord to read from (released after stopRecording), or null before the first start. */
    public synchronized AudioRecord getAudioRecord() {
        return audioRecord;
    }
}
