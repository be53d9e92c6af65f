/*
 * Pairs one url String with an isOk flag and an optional android Bitmap. Each is set on its own,
 * with no link between them.
 */
package com.drabetro.reporter.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class LiveSendUrlList implements Serializable {
    private String url;
    private boolean isOk;
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
