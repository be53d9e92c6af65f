/*
 * Carries one outgoing live post: the target liveid, text, media type and a list of
 * LiveSendUrlList entries. Alongside these it keeps status flags, an int progress, a max, a tag, a
 * time and two int ids. Several fields carry xUtils @Id annotations naming their columns, which
 * ties them to that library's database mapping. The two constructors fill different subsets. The
 * first sets content, list, max and isNew; the second sets only mediatype, tag, isProgress and
 * progress, leaving liveid, text and the list null.
 */
package com.drabetro.reporter.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

public class LiveSendEntity implements Serializable {
    private List<LiveSendUrlList> liveSendUrlList;
    private String liveid;
    private String mediatype;

    @Id(column="isFail")
    private boolean isFail;
    @Id(column="isNew")
    private boolean isNew;
    @Id(column="isProgress")
    private boolean isProgress;
    @Id(column="isSuccess")
    private boolean isSuccess;
    private boolean isEnd;
    private boolean isDelete;
    private boolean isUpdate;
    private String text;
    @Id(column="time")
    private String time;
    private int upload_id;

    @Id(column="progress")
    private int progress;

    @Id(column="tag")
    private String tag;


    public List<LiveSendUrlList> getLiveSendUrlList() {
        return liveSendUrlList;
    }

    public String getLiveid() {
        return liveid;
    }

    public int getMax() {
        return max;
    }

    /**
     * An ordinary field despite sitting between methods; it is zero unless the first constructor
     * or setMax sets it.
     */
    private int max;

    public String getMediatype() {
        return mediatype;
    }

    public int getProgress() {
        return progress;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public int getUpload_id() {
        return upload_id;
    }

    public int get_id() {
        return _id;
    }

    private int _id;

    /**
     * Leaves every flag false, every number zero and every reference null.
     */
    public LiveSendEntity() {
    }

    public boolean isDelete() {
        return isDelete;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isFail() {
        return isFail;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isProgress() {
        return isProgress;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setFail(boolean fail) {
        isFail = fail;
    }

    public void setLiveSendUrlList(List<LiveSendUrlList> liveSendUrlList) {
        this.liveSendUrlList = liveSendUrlList;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setUpload_id(int upload_id) {
        this.upload_id = upload_id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * The int overload of setProgress writes progress, while this boolean overload writes
     * isProgress, so the argument type alone decides which field changes. For example,
     * setProgress(50) sets progress to 50, and setProgress(true) sets only the flag.
     */
    public void setProgress(boolean progress) {
        isProgress = progress;
    }

    public LiveSendEntity(String liveid, String text, String mediatype, List<LiveSendUrlList> liveSendUrlList, int max, boolean isNew) {
        // isProgress and isSuccess start false, and isNew is then replaced by the argument, so its
        // final value is always the isNew passed in.
        this.isNew = false;
        this.isProgress = false;
        this.isSuccess = false;
        this.liveid = liveid;
        this.text = text;
        this.mediatype = mediatype;
        // Keeps the caller's list itself, not a copy.
        this.liveSendUrlList = liveSendUrlList;
        this.isNew = isNew;
        this.max = max;
    }

    /**
     * Every field it does not set keeps its default: isNew, isSuccess, isFail, isEnd, isDelete and
     * isUpdate stay false, and max, upload_id and _id stay zero.
     */
    public LiveSendEntity(String mediaType, String tag,boolean isProgress,int progress) {
        this.mediatype = mediaType;
        this.tag = tag;
        this.isProgress = isProgress;
        this.progress = progress;
    }
}
