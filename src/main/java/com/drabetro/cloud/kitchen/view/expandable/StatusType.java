/*
 * Two states an ExpandableItem toggles between via setStatus.
 */
package com.drabetro.cloud.kitchen.view.expandable;

public enum StatusType {
    STATUS_EXPAND, STATUS_CONTRACT
}
