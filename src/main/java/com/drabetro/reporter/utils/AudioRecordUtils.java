package com.drabetro.reporter.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.drabetro.reporter.KitchenConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a WAV file (16 kHz, mono, 16 bit), with pause and resume.
 * <p>
 * startRecord() begins a new recording in recordFile and returns at once; the sound is captured
 * on a thread of its own. togglePause() pauses and resumes it. stopRecord() ends it and completes
 * the file, which can then be played or sent. finishRecord() hands the completed recording over
 * as recordWavFile, which stays null until then.
 */
public class AudioRecordUtils {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int HEADER_SIZE = 44;

    /**
     * The recording being made, or the last one made.
     */
    public File recordFile;
    /**
     * The finished recording, set by finishRecord(); null before.
     */
    public File recordWavFile;
    public volatile boolean isRecording;

    private final File folder;
    private AudioRecord audioRecord;
    private Thread captureThread;
    private volatile boolean paused;

    public AudioRecordUtils(Context context) {
        File dir = new File(KitchenConfig.cachePath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = context.getCacheDir();
        }
        folder = dir;
        recordFile = new File(folder, "record.wav");
    }

    /**
     * Starts a new recording. Nothing happens while one is running. If the microphone cannot be
     * opened there is no recording: isRecording stays false and no file is left.
     */
    public synchronized void startRecord() {
        if (isRecording) {
            return;
        }
        recordFile = new File(folder, "record_" + System.currentTimeMillis() + ".wav");
        recordWavFile = null;
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 4096);
        final RandomAccessFile out;
        RandomAccessFile opened = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not available");
            }
            out = opened = new RandomAccessFile(recordFile, "rw");
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
            audioRecord.startRecording();
        } catch (IOException | RuntimeException failed) {
            if (opened != null) {
                try {
                    opened.close();
                } catch (IOException ignored) {
                    // The file is deleted below all the same.
                }
            }
            releaseRecorder();
            recordFile.delete();
            return;
        }
        paused = false;
        isRecording = true;
        final AudioRecord recorder = audioRecord;
        final byte[] buffer = new byte[bufferSize];
        captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isRecording) {
                        if (paused) {
                            Thread.sleep(20);
                            continue;
                        }
                        int read = recorder.read(buffer, 0, buffer.length);
                        if (read > 0 && !paused) {
                            out.write(buffer, 0, read);
                        }
                    }
                } catch (IOException | InterruptedException stopped) {
                    // The file is completed with what was captured so far.
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                        // Nothing more can be written.
                    }
                }
            }
        }, "AudioRecordUtils");
        captureThread.start();
    }

    /**
     * Pauses a running recording, or resumes a paused one. Nothing is written while paused.
     */
    public synchronized void togglePause() {
        if (!isRecording || audioRecord == null) {
            return;
        }
        if (paused) {
            audioRecord.startRecording();
            paused = false;
        } else {
            paused = true;
            audioRecord.stop();
        }
    }

    /**
     * Ends the recording and completes recordFile as a WAV file. Does nothing when none runs.
     */
    public synchronized void stopRecord() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        try {
            captureThread.join(2000);
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
        }
        captureThread = null;
        releaseRecorder();
        writeHeader(recordFile);
    }

    /**
     * Hands the completed recording over as recordWavFile; it stays null if there is none.
     */
    public synchronized void finishRecord() {
        recordWavFile = hasSound(recordFile) ? recordFile : null;
    }

    /**
     * The completed recording to listen to, or null while recording or when there is none.
     */
    public synchronized File getPlaybackFile() {
        return !isRecording && hasSound(recordFile) ? recordFile : null;
    }

    /**
     * Ends any recording and frees the microphone; the file made so far is kept.
     */
    public void release() {
        stopRecord();
    }

    private void releaseRecorder() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException notStarted) {
                // Released below all the same.
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    private static boolean hasSound(File file) {
        return file != null && file.isFile() && file.length() > HEADER_SIZE;
    }

    /**
     * Writes the 44-byte RIFF/WAVE header for the PCM data that follows it in the file.
     */
    static void writeHeader(File file) {
        try (RandomAccessFile wav = new RandomAccessFile(file, "rw")) {
            long dataLength = Math.max(0, wav.length() - HEADER_SIZE);
            int channels = 1;
            int bitsPerSample = 16;
            long byteRate = (long) SAMPLE_RATE * channels * bitsPerSample / 8;
            wav.seek(0);
            wav.writeBytes("RIFF");
            wav.writeInt(Integer.reverseBytes((int) (dataLength + 36)));
            wav.writeBytes("WAVEfmt ");
            wav.writeInt(Integer.reverseBytes(16));
            wav.writeShort(Short.reverseBytes((short) 1));
            wav.writeShort(Short.reverseBytes((short) channels));
            wav.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            wav.writeInt(Integer.reverseBytes((int) byteRate));
            wav.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
            wav.writeShort(Short.reverseBytes((short) bitsPerSample));
            wav.writeBytes("data");
            wav.writeInt(Integer.reverseBytes((int) dataLength));
        } catch (IOException failed) {
            // A file that cannot be completed is left as it is.
        }
    }
}
