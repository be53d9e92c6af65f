/*
 * Describes one file in the upload queue, serialisable through its base class, with its path,
 * name, size and type plus the queue state that the upload services read and change.
 * uploadFileState decides whether uploadNext picks the entry; progress, speed and key are written
 * during an upload and posted to listeners.
 */
package com.drabetro.cloud.kitchen.nickupload;

public class UploadFileEntity extends BaseUploadEntity {
    /**
     * removeFile identifies queue entries by this path, compared with equals.
     */
    private String filePath;
    private String fileName;
    private String channel;
    private String mineType;
    /**
     * In bytes as used by calculateSpeed, which multiplies it by the progress fraction to get
     * bytes sent.
     */
    private long fileSize;
    private int fileType;
    private int parentId;
    private NickUploadFileState uploadFileState;
    /**
     * Whole percent, 0 to 100 as the service writes it; a cancelled upload sets it back to 0.
     */
    private int progress;
    private int state;
    private int taskId;
    /**
     * Already formatted text from calculateSpeed, not a number.
     */
    private String speed;
    private long uploadDate;
    /**
     * syncCurrentFile and updateFileState compare this with == when locating an entry.
     */
    private String id;
    /**
     * Written from upload callbacks; onUploadFinished treats a failure as this file's only when
     * the reported key equals this one.
     */
    private String key;

    public UploadFileEntity() {
    }

    public UploadFileEntity(String path) {
        this.filePath = path;
    }

    public UploadFileEntity(int parentId) {
        this.parentId = parentId;
    }

    public String getChannel() {
        return channel;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getMineType() {
        return mineType;
    }

    public int getParentId() {
        return parentId;
    }

    public int getProgress() {
        return progress;
    }

    public String getSpeed() {
        return speed;
    }

    public int getState() {
        return state;
    }

    public int getTaskId() {
        return taskId;
    }

    public long getUploadDate() {
        return uploadDate;
    }

    public NickUploadFileState getUploadFileState() {
        return uploadFileState;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMineType(String mineType) {
        this.mineType = mineType;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setUploadDate(long uploadDate) {
        this.uploadDate = uploadDate;
    }

    public void setUploadFileState(NickUploadFileState uploadFileState) {
        this.uploadFileState = uploadFileState;
    }
}
