/*
 * Holds one tab's data for a selectable list: an id, display text, an int color and a count. All
 * four are set either through the four-argument constructor or one setter at a time, with no
 * checks or derived values.
 */
package com.drabetro.cloud.kitchen.entity;

public class SelectTaskTabObject {

    private int tabId;

    /**
     * tab显示的名字
     */
    private String tabName;

    /**
     * 字体颜色
     */
    private int tabColor;

    /**
     * 某tab对应的记录条目
     */
    private int sum;

    /**
     * Leaves tabName null and the three ints at zero until setters run.
     */
    public SelectTaskTabObject() {
    }

    public int getSum() {
        return sum;
    }

    public int getTabColor() {
        return tabColor;
    }

    public int getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setTabColor(int tabColor) {
        this.tabColor = tabColor;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public SelectTaskTabObject(int tabId, String tabName, int tabColor, int sum) {
        this.tabId = tabId;
        this.tabName = tabName;
        this.tabColor = tabColor;
        this.sum = sum;
    }
}
