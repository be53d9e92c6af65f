/*
 * Kinds of link a LinkGroup.LinkItem can carry.
 */
package com.drabetro.cloud.kitchen.view.expandable;

public enum LinkType {
    LINK_TYPE, MENTION_TYPE, SELF
}
