/*
 * Carries one gallery item's detail on top of the BaseResultEntity fields: counters, text, share
 * fields, a list of images and a list of related entries. Each GalleryImages can hold its own
 * CommendsImgs list, so related entries can appear at the top level in commends and again for each
 * image. Both nested types are inner classes, not static ones, so each instance is tied to an
 * enclosing GalleryDeailEntity.
 */
package com.drabetro.reporter.model;

import com.drabetro.ctmediacloud.base.BaseResultEntity;

import java.io.Serializable;
import java.util.List;

public class GalleryDeailEntity extends BaseResultEntity {
    /**
     * With a fixed serial version, adding a field does not by itself change the class's stream
     * identity for Java serialization.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Top-level related entries. The element type is the same as each image's commendsImgs list.
     */
    private List<CommendsImgs> commends;
    /**
     * The comment count and the allowcomment flag are separate values; no code here derives one
     * from the other.
     */
    private int comments;
    private String content_source;
    private int contentid;
    private String description;
    private int digg;
    /**
     * Stays null until setImages runs, so callers that loop over getImages need a null check.
     */
    private List<GalleryImages> images;
    private String published;
    private boolean allowcomment;
    private String share_image;
    private String share_url;
    private String title;
    private int topicid;
    private String version;

    public List<CommendsImgs> getCommends() {
        return commends;
    }

    public int getComments() {
        return comments;
    }

    public String getContent_source() {
        return content_source;
    }

    public int getContentid() {
        return contentid;
    }

    public String getDescription() {
        return description;
    }

    public int getDigg() {
        return digg;
    }

    public List<GalleryImages> getImages() {
        return images;
    }

    public String getPublished() {
        return published;
    }

    public String getShare_image() {
        return share_image;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }

    public int getTopicid() {
        return topicid;
    }

    public String getVersion() {
        return version;
    }

    public boolean isAllowcomment() {
        return allowcomment;
    }

    public void setAllowcomment(boolean allowcomment) {
        this.allowcomment = allowcomment;
    }

    public void setCommends(List<CommendsImgs> commends) {
        this.commends = commends;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setContent_source(String content_source) {
        this.content_source = content_source;
    }

    public void setContentid(int contentid) {
        this.contentid = contentid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public void setImages(List<GalleryImages> images) {
        this.images = images;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicid(int topicid) {
        this.topicid = topicid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Non-static inner class: outside an instance method, creating one needs an enclosing object,
     * as in outer.new GalleryImages(). It declares Serializable on its own, apart from the outer
     * type.
     */
    public class GalleryImages implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Explicitly null, the same as the default, so getCommendsImgs returns null until a list
         * is set.
         */
        private List<CommendsImgs> commendsImgs = null;
        private String image;
        private String note;

        public List<CommendsImgs> getCommendsImgs() {
            return commendsImgs;
        }

        public String getImage() {
            return image;
        }

        public String getNote() {
            return note;
        }

        public void setCommendsImgs(List<CommendsImgs> commendsImgs) {
            this.commendsImgs = commendsImgs;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }

    /**
     * Also a non-static inner class. contentid is an int, so an unset value reads as 0 rather than
     * null.
     */
    public class CommendsImgs implements Serializable {
        private static final long serialVersionUID = 1L;

        private int contentid;
        private String thumb;
        private String title;

        public int getContentid() {
            return contentid;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setContentid(int contentid) {
            this.contentid = contentid;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
