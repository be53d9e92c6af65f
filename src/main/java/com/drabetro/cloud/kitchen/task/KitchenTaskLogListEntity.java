package com.drabetro.cloud.kitchen.task;

import com.drabetro.cloud.kitchen.entity.PageEntity;

/**
 * A page of a task's log entries and comments.
 */
public class KitchenTaskLogListEntity extends PageEntity<KitchenTaskLogItemEntity> {
}
