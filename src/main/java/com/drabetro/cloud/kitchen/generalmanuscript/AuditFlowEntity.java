/*
 * Serializable carrier for one audit flow step: a list of custom id strings, a list of Friend
 * objects, and integer state and step values, exposed through plain accessors.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import com.drabetro.reporter.model.Friend;

import java.io.Serializable;
import java.util.List;

public class AuditFlowEntity implements Serializable {
    private List<String> custom_id;
    private List<Friend> custom_id_arr;
    private int state;
    private int step;

    public AuditFlowEntity() {
    }

    /**
     * Getters hand back the stored list itself, so callers that change it change this object;
     * lists that were never set are null.
     */
    public List<String> getCustom_id() {
        return custom_id;
    }

    public List<Friend> getCustom_id_arr() {
        return custom_id_arr;
    }

    public int getState() {
        return state;
    }

    public int getStep() {
        return step;
    }

    public void setCustom_id(List<String> custom_id) {
        this.custom_id = custom_id;
    }

    public void setCustom_id_arr(List<Friend> custom_id_arr) {
        this.custom_id_arr = custom_id_arr;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
