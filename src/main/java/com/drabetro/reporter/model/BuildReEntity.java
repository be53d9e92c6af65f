/*
 * Holds a url string and a boolean state; state reads false and url null until their setters are
 * called.
 */
package com.drabetro.reporter.model;

public class BuildReEntity {

    private String url;
    private boolean state;

    public String getUrl() {
        return url;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
