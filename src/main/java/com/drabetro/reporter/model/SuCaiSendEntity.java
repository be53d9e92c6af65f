/*
 * Holds the display and upload status of one item as a mutable bean. It has text fields for a user
 * name, image, tag and time, integer counters for number, upload state and progress, and four
 * boolean flags. Nothing here checks or links these values, so callers set each one directly and
 * must keep the flags consistent themselves.
 */
package com.drabetro.reporter.model;

public class SuCaiSendEntity {
    /**
     * Fields are protected, so subclasses and classes in this package can read and write them
     * without the accessors.
     */
    protected String nickName;
    protected String user_image;
    protected String tag;
    protected String time;
    protected int number;
    /**
     * Unset int counters read as 0 and unset boolean flags read as false.
     */
    protected int uploadState;
    protected int progress;
    protected boolean isProgress;
    protected boolean isFail;
    protected boolean isEnd;
    protected boolean siteChange;

    public String getNickName() {
        return nickName;
    }

    public int getNumber() {
        return number;
    }

    public int getProgress() {
        return progress;
    }

    public String getTag() {
        return tag;
    }

    public String getTime() {
        return time;
    }

    public int getUploadState() {
        return uploadState;
    }

    public String getUser_image() {
        return user_image;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isFail() {
        return isFail;
    }

    public boolean isProgress() {
        return isProgress;
    }

    public boolean isSiteChange() {
        return siteChange;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setFail(boolean fail) {
        isFail = fail;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Two overloads share the name setProgress and are picked by argument type. The int version
     * writes progress and this boolean version writes isProgress, so setProgress(1) and
     * setProgress(true) change different fields.
     */
    public void setProgress(boolean progress) {
        isProgress = progress;
    }

    public void setSiteChange(boolean siteChange) {
        this.siteChange = siteChange;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }
}
