/*
 * Group member type extending the IM library's user info, with no fields of its own.
 */
package com.drabetro.reporter.pinyin;

import io.rong.imlib.model.UserInfo;

/**
 * Group member information
 */
public class GroupMember extends UserInfo {
    protected GroupMember() {
        super(null);
    }
}
