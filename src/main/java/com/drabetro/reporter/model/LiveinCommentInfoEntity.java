/*
 * Describes one comment entry: sender, text and publishing fields, plus an Amedia for one media
 * item and a list of Image entries. Besides values set from outside, it carries local state:
 * isSend, isPlayAudio, isFail and a progress String. Both nested classes carry their own int
 * progress and an uploadState that starts at 2. All three classes implement Serializable, so a
 * comment can be serialized with its nested media as long as the image list is serializable.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

public class LiveinCommentInfoEntity implements Serializable {
    private Amedia amedia;
    private String avatar;
    private String contentid;
    private String customid;
    private int delable;
    private String id;
    private List<Image> image;
    private String mediatype;
    private String name;
    private String published;
    private String publishid;
    private String text;
    private String type;
    private String type_name;
    /**
     * progress is a String here, while Amedia and Image keep progress as an int, so values moved
     * between the levels need conversion.
     */
    private String progress;
    /**
     * A boxed Boolean starting at false. Because setSend accepts null, a caller unboxing getSend
     * into a boolean gets a NullPointerException if null was stored.
     */
    private Boolean isSend = false;
    private boolean isPlayAudio;
    private boolean isFail=false;

    public static class Amedia implements Serializable {
        private String duration;
        private String playtime;
        private String url;
        private String vid;
        /**
         * progress and version are ints defaulting to zero, unlike duration and playtime, which
         * are Strings.
         */
        private int progress;
        private int version;
        private String time;
        private String type;
        private String thumb;
        /**
         * Starts at 2 for every new Amedia and keeps that value until setUploadState changes it;
         * Image uses the same default.
         */
        private int uploadState = 2;

        public String getDuration() {
            return duration;
        }

        public String getPlaytime() {
            return playtime;
        }

        public int getProgress() {
            return progress;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public int getUploadState() {
            return uploadState;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }

        public String getVid() {
            return vid;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setPlaytime(String playtime) {
            this.playtime = playtime;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUploadState(int uploadState) {
            this.uploadState = uploadState;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }

    public static class Image implements Serializable {
        private String thumb;
        private String time;
        private int progress;
        private int uploadState = 2;
        private String url;

        /**
         * Leaves thumb, time and url null, progress zero and uploadState at 2.
         */
        public Image() {

        }

        public int getProgress() {
            return progress;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTime() {
            return time;
        }

        public int getUploadState() {
            return uploadState;
        }

        public String getUrl() {
            return url;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUploadState(int uploadState) {
            this.uploadState = uploadState;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Sets only thumb; url stays null, so the thumb and url of one Image can differ or be
         * missing independently.
         */
        public Image(String thumb) {
            this.thumb = thumb;
        }
    }

    public Amedia getAmedia() {
        return this.amedia;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getContentid() {
        return this.contentid;
    }

    public String getCustomid() {
        return this.customid;
    }

    public int getDelable() {
        return this.delable;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Returns the stored list itself, possibly null, so changes made through it affect this entry.
     */
    public List<Image> getImage() {
        return this.image;
    }

    public String getMediatype() {
        return this.mediatype;
    }

    public String getName() {
        return this.name;
    }

    public String getProgress() {
        return this.progress;
    }

    public String getPublished() {
        return this.published;
    }

    public String getPublishid() {
        return this.publishid;
    }

    public Boolean getSend() {
        return this.isSend;
    }

    public String getText() {
        return this.text;
    }

    public String getType() {
        return this.type;
    }

    public String getType_name() {
        return this.type_name;
    }

    public boolean isFail() {
        return isFail;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public void setAmedia(Amedia amedia) {
        this.amedia = amedia;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setCustomid(String customid) {
        this.customid = customid;
    }

    public void setDelable(int delable) {
        this.delable = delable;
    }

    public void setFail(boolean fail) {
        isFail = fail;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setImage(List<Image> image) {
        this.image = image;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public void setPublishid(String publishid) {
        this.publishid = publishid;
    }

    /**
     * Takes a boxed Boolean, so null is accepted and stored as is.
     */
    public void setSend(Boolean isSend) {
        this.isSend = isSend;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
