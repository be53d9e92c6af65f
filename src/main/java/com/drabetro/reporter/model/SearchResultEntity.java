/*
 * Holds two filtered search results side by side, a list of Friend and a list of UserGroup. Both
 * stay null until set, and nothing links an entry in one list to the other.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

public class SearchResultEntity implements Serializable{

    private List<Friend> filterFriendList;

    private List<UserGroup> filterGroupNameList;

    public void setFilterFriendList(List<Friend> filterFriendList) {
        this.filterFriendList = filterFriendList;
    }

    public void setFilterGroupNameList(List<UserGroup> filterGroupNameList) {
        this.filterGroupNameList = filterGroupNameList;
    }

    public List<Friend> getFilterFriendList() {
        return filterFriendList;
    }

    public List<UserGroup> getFilterGroupNameList() {
        return filterGroupNameList;
    }
}
