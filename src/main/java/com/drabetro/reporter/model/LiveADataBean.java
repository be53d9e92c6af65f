package com.drabetro.reporter.model;

import java.io.Serializable;

/**
 * One picture-and-text live of live/query. The list screen also uses it for its group headers:
 * head is "head" and status names the group ("1" not started, "0" in audit, "3" ended).
 */
public class LiveADataBean implements Serializable {

    private String head;
    private String status;
    private String contentid;
    private String title;
    private String thumb;
    private String starttimeformat;
    private int pv;
    private String shareurl;
    /**
     * Set by the list for the lives that are on now; not part of the answer.
     */
    private transient boolean livein;

    public LiveADataBean() {
    }

    public LiveADataBean(String head, String status) {
        this.head = head;
        this.status = status;
    }

    public String getHead() {
        return head;
    }

    public String getStatus() {
        return status;
    }

    public String getContentid() {
        return contentid;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getStarttimeformat() {
        return starttimeformat;
    }

    public int getPv() {
        return pv;
    }

    public String getShareurl() {
        return shareurl;
    }

    public boolean isLivein() {
        return livein;
    }

    public void setLivein(boolean livein) {
        this.livein = livein;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setStarttimeformat(String starttimeformat) {
        this.starttimeformat = starttimeformat;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }
}
