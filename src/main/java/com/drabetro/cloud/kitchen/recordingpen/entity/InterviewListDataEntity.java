package com.drabetro.cloud.kitchen.recordingpen.entity;

import com.drabetro.cloud.kitchen.entity.PageEntity;

/**
 * A page of interview recordings.
 */
public class InterviewListDataEntity extends PageEntity<InterviewListItemEntity> {
}
