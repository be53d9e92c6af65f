/*
 * Wraps a DataEntity payload with a boolean state flag; data is null and state false until set.
 */
package com.drabetro.reporter.model;

public class GaoJianEntity {


    private DataEntity data;
    private boolean state;

    public DataEntity getData() {
        return data;
    }

    public boolean isState() {
        return state;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
