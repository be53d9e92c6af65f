package com.drabetro.cloud.kitchen.generalmanuscript;

import java.io.Serializable;

/**
 * The answer to locking a manuscript for editing: status 0 means someone else holds it, and msg
 * says who.
 */
public class ManuscriptLockEntity implements Serializable {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
