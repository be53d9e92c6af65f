package com.drabetro.cloud.kitchen.entity;

/**
 * A page of workbench announcements.
 */
public class NoticeListEntity extends PageEntity<NoticeEntity> {
}
