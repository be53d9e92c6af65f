package com.drabetro.cloud.kitchen.entity;

/**
 * A page of report or selected topics.
 */
public class TopicListEntity extends PageEntity<TopicItemEntity> {
}
