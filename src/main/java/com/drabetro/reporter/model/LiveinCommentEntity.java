/*
 * Wraps a comment-list response: a state flag, a list of LiveinCommentInfoEntity items and three
 * counters, digg, pv and share. The counters are kept as Strings, so any arithmetic on them needs
 * parsing first.
 */
package com.drabetro.reporter.model;

import java.util.List;

public class LiveinCommentEntity {
    private List<LiveinCommentInfoEntity> data;
    private String digg;
    private String pv;
    private String share;
    private boolean state;

    public List<LiveinCommentInfoEntity> getData() {
        return this.data;
    }

    public String getDigg() {
        return this.digg;
    }

    public String getPv() {
        return this.pv;
    }

    public String getShare() {
        return this.share;
    }

    public boolean isState() {
        return this.state;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setData(List<LiveinCommentInfoEntity> list) {
        this.data = list;
    }

    public void setDigg(String digg) {
        this.digg = digg;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
