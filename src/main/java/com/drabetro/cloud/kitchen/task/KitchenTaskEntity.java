package com.drabetro.cloud.kitchen.task;

import com.drabetro.cloud.kitchen.entity.PageEntity;

/**
 * A page of tasks.
 */
public class KitchenTaskEntity extends PageEntity<KitchenTaskItemEntity> {
}
