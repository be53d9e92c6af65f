package com.drabetro.cloud.kitchen.entity;

import com.drabetro.reporter.model.LiveEntity;

/**
 * A page of live streams, such as the lives a task produced.
 */
public class LiveListEntity extends PageEntity<LiveEntity> {
}
