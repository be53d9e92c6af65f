package com.drabetro.ctmediacloud.base;

/**
 * The JSON body of an HTTP error response: {"message": "..."}.
 */
public class BaseError {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
