/*
 * Holds one step's title and its integer state, which the indicator maps to an icon. The
 * no-argument constructor leaves the title null and the state 0, which is drawn as the attention
 * state.
 */
package com.drabetro.cloud.kitchen.stepview;

public class StepItem {
    /**
     * 步骤名称
     */
    private String title;
    /**
     * step状态
     * -1:default
     * 0:attention
     * 1:completed
     */
    private int state;

    public StepItem() {
    }

    public String getTitle() {
        return title;
    }

    public int getState() {
        return state;
    }

    public StepItem(String title, int state) {
        this.title = title;
        this.state = state;
    }
}
