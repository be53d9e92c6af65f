/*
 * Contract for an item whose expand or contract status is read and set.
 */
package com.drabetro.cloud.kitchen.view.expandable;

public interface ExpandableItem {
	StatusType getStatus();
	
	void setStatus(StatusType status);
}
