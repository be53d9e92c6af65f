package com.drabetro.ctmediacloud.base;

import java.io.Serializable;

/**
 * The response envelope: {"state": true|false, "data": ..., "error": "...", "message": "..."}.
 * state false means the server refused the request; message (or error) then says why.
 */
public class BaseResultEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean state;
    private BaseDataEntity data;
    private String error;
    private String message;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public BaseDataEntity getData() {
        return data;
    }

    public void setData(BaseDataEntity data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
