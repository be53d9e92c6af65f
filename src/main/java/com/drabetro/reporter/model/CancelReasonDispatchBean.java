/*
 * Holds a centerphone string and a list of reason strings. These are the same two fields as
 * CancelReasonEntity's inner DispatchBean, but in a standalone class that implements Serializable.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

public class CancelReasonDispatchBean implements Serializable {
    private String centerphone;

    public String getCenterphone() {
        return centerphone;
    }

    public void setCenterphone(String centerphone) {
        this.centerphone = centerphone;
    }

    public List<String> getReason() {
        return reason;
    }

    public void setReason(List<String> reason) {
        this.reason = reason;
    }

    /**
     * Returned as the same list object, not a copy; null until setReason.
     */
    private List<String> reason;
}
