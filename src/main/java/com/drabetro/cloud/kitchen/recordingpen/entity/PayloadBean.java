/*
 * Holds the per-segment fields of a speech recognition result as plain ints plus a result string,
 * with getters and setters only and no checks. RecordingTextBean extends it with task, text and
 * message ids, and InterviewListItemEntity keeps a list of those segments.
 */
package com.drabetro.cloud.kitchen.recordingpen.entity;

/**
 *描述：内部属性
 */
public class PayloadBean {
    private int channel_id;

    private int index;
    private int time;
    private int confidence;

    /**
     * begin_time and end_time are independent ints; nothing here requires begin_time to be at most
     * end_time.
     */
    private int begin_time;
    private int end_time;
    private int silence_duration;
    private int speench_rate;
    private int emotion_value;
    /**
     * Returned by RecordingTextBean.getText whenever that bean's own text is null or empty.
     */
    private String result;

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getConfidence() {
        return confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public int getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(int begin_time) {
        this.begin_time = begin_time;
    }

    public int getSilence_duration() {
        return silence_duration;
    }

    public void setSilence_duration(int silence_duration) {
        this.silence_duration = silence_duration;
    }

    public int getSpeench_rate() {
        return speench_rate;
    }

    /**
     * The parameter is spelled differently from the field, but it writes the speench_rate field
     * that getSpeench_rate reads.
     */
    public void setSpeench_rate(int speech_rate) {
        this.speench_rate = speech_rate;
    }

    public int getEmotion_value() {
        return emotion_value;
    }

    public void setEmotion_value(int emotion_value) {
        this.emotion_value = emotion_value;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
