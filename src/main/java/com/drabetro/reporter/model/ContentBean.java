/*
 * Holds a fid string, an int resume and a url string as a plain bean with no validation; resume
 * stays 0 and both strings null until set.
 */
package com.drabetro.reporter.model;

public class ContentBean {

    private String fid;
    private int resume;
    private String url;

    public String getFid() {
        return fid;
    }

    public int getResume() {
        return resume;
    }

    public String getUrl() {
        return url;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setResume(int resume) {
        this.resume = resume;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
