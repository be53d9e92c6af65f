/*
 * Serializable holder that pairs an int id with a list of integer attachment ids, set and read
 * through plain accessors that store and return the list reference as given.
 */
package com.drabetro.cloud.kitchen.newselect;

import java.io.Serializable;
import java.util.List;

public class ReportSchemeCreateEntity implements Serializable {

    private int id;
    private List<Integer> attachment_id;

    public List<Integer> getAttachment_id() {
        return attachment_id;
    }

    public int getId() {
        return id;
    }

    public void setAttachment_id(List<Integer> attachment_id) {
        this.attachment_id = attachment_id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
