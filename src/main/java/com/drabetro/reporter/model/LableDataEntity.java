package com.drabetro.reporter.model;

/**
 * The data of an audit answer; message is "ok" when the server took it.
 */
public class LableDataEntity {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
