/*
 * Wraps a LableDataEntity payload with a boolean state flag; they stay null and false until their
 * setters run.
 */
package com.drabetro.reporter.model;

public class LableCommitEntity {


    private LableDataEntity data;
    private boolean state;

    public LableDataEntity getData() {
        return data;
    }

    public boolean isState() {
        return state;
    }

    public void setData(LableDataEntity data) {
        this.data = data;
    }

    public void setState(boolean state) {
        this.state = state;
    }


}
