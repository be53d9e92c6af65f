/*
 * Serializable holder for a list of string ids; the presenter's buildIdEntity fills it with
 * exactly one id.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import java.io.Serializable;
import java.util.List;

public class IdEntity implements Serializable {
    List<String> id;

    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }
}
