/*
 * Static helpers for recording: building a 16-bit PCM WAV file, checking token expiry, formatting
 * times, and loading the stored speech token. WAV writing takes three steps in order:
 * createWavFile reserves a 44-byte header, writeAudioData appends the samples, and writeWavHeader
 * then goes back to fill in the header once the total length is known. getNlsInfo depends on
 * isExpired to drop stale tokens.
 */
package com.drabetro.cloud.kitchen.recordingpen.utils;

import android.content.Context;

import com.drabetro.cloud.kitchen.recordingpen.entity.NLSInfoEntity;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;

public class RecordingUtils {

    /**
     * Opens the file read-write and writes 44 zero bytes so that audio written next starts after
     * the header slot.
     */
    public static RandomAccessFile createWavFile(String filePath) throws IOException {
        File file = new File(filePath);
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.write(new byte[44]);
        return out;
    }

    /**
     * expireTime is taken as seconds and scaled to milliseconds, so an expireTime of 100 is
     * compared as 100000 ms against the clock.
     */
    public static boolean isExpired(long expireTime) {
        return expireTime * 1000 < System.currentTimeMillis();
    }

    /**
     * totalLength is the whole file size including the 44-byte header. The header is written
     * little-endian through reverseBytes, because RandomAccessFile writes big-endian. For 16000 Hz
     * mono the byte rate is 32000 and the block align is 2. The file pointer is left at offset 44,
     * so later writes overwrite data unless the caller seeks first.
     */
    public static RandomAccessFile writeWavHeader(RandomAccessFile out, long totalLength, int sampleRate, int channels) throws IOException {
        long byteRate = sampleRate * channels * 16 / 8;

        // RIFF header
        out.seek(0);
        out.writeBytes("RIFF");
        // The RIFF chunk size leaves out the 8 bytes of "RIFF" and this size field.
        out.writeInt(Integer.reverseBytes((int) (totalLength - 8)));
        out.writeBytes("WAVE");

        // fmt subchunk
        out.writeBytes("fmt ");
        out.writeInt(Integer.reverseBytes(16)); // Subchunk1Size for PCM
        out.writeShort(Short.reverseBytes((short) 1)); // AudioFormat for PCM
        out.writeShort(Short.reverseBytes((short) channels));
        out.writeInt(Integer.reverseBytes(sampleRate));
        out.writeInt(Integer.reverseBytes((int) byteRate));
        out.writeShort(Short.reverseBytes((short) (channels * 16 / 8))); // BlockAlign
        out.writeShort(Short.reverseBytes((short) 16)); // BitsPerSample

        // data subchunk
        out.writeBytes("data");
        // The data size is everything after the header.
        out.writeInt(Integer.reverseBytes((int) (totalLength - 44)));
        return out;
    }

    public static void writeAudioData(RandomAccessFile out, byte[] audioData, int offset, int length) throws IOException {
        out.write(audioData, offset, length);
    }

    /**
     * Hours do not wrap, so 3725000 ms gives 3725 s, which formats as 01:02:05.
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = seconds / 3600;
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    public static String formatCurrentDateTime() {
        // 创建Calendar实例，并获取当前日期和时间
        Calendar calendar = Calendar.getInstance();

        // 获取当前的月、日、小时和分钟
        int month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始，所以加1
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // 使用String.format()来格式化日期和时间
        // %02d中的0表示若不足两位数则在前面补0
        return String.format("%02d-%02d %02d:%02d", month, day, hour, minute);
    }

    /**
     * Returns null when the stored JSON fails to parse or parses to null, or when its token has
     * expired, so callers only get a usable entity.
     */
    public static NLSInfoEntity getNlsInfo(Context context) {
        String nlsStr = PrefsUtils.getString(context, "nl_token");
        NLSInfoEntity mNlsInfoEntity = null;
        try {
            mNlsInfoEntity = JsonUtils.parseObject(nlsStr, NLSInfoEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mNlsInfoEntity == null || isExpired(mNlsInfoEntity.getToken().getExpireTime())) {
            return null;
        }
        return mNlsInfoEntity;
    }
}
