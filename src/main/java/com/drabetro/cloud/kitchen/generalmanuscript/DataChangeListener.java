/*
 * Callback interface with a single no-argument method for listeners told of data changes.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

/**
 * 数据变更监听接口
 */
public interface DataChangeListener {
    void onDataChanged();
}
