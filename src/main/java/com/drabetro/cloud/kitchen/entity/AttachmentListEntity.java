package com.drabetro.cloud.kitchen.entity;

/**
 * A page of attachments.
 */
public class AttachmentListEntity extends PageEntity<AttachmentEntity> {
}
