/*
 * Serializable holder for an audit-flow record: an int id, state and step plus a CustomIdArray
 * value, each reached through a plain getter and setter pair.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import java.io.Serializable;

public class ManuscriptAuditFlowEntity implements Serializable {
    private int custom_id;

    /**
     * Has no members, so a value of this type carries no data beyond being null or not.
     */
    public static class CustomIdArray{}

    private int state;
    private int step;

    public int getCustom_id() {
        return custom_id;
    }

    public CustomIdArray getCustom_id_arr() {
        return custom_id_arr;
    }

    public int getState() {
        return state;
    }

    public int getStep() {
        return step;
    }

    public void setCustom_id(int custom_id) {
        this.custom_id = custom_id;
    }

    public void setCustom_id_arr(CustomIdArray custom_id_arr) {
        this.custom_id_arr = custom_id_arr;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStep(int step) {
        this.step = step;
    }

    private CustomIdArray custom_id_arr;
}
