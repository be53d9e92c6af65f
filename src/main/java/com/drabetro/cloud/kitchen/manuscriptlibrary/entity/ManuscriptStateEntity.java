package com.drabetro.cloud.kitchen.manuscriptlibrary.entity;

/**
 * A manuscript state to filter by (a row of the state list); checked marks the chosen one.
 */
public class ManuscriptStateEntity {
    private int state;
    private String stateName;
    private boolean checked;

    public ManuscriptStateEntity(int state, String stateName) {
        this.state = state;
        this.stateName = stateName;
    }

    public ManuscriptStateEntity(int state, String stateName, boolean checked) {
        this(state, stateName);
        this.checked = checked;
    }

    public int getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
