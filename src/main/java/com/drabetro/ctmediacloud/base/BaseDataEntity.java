package com.drabetro.ctmediacloud.base;

import java.io.Serializable;

/**
 * The data part of a response envelope, and the base of the data entities. Some responses nest
 * their payload one level deeper, under a second "data"; that one is kept as JSON text.
 */
public class BaseDataEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
