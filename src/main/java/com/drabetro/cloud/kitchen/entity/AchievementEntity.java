package com.drabetro.cloud.kitchen.entity;

/**
 * A page of a topic's task results.
 */
public class AchievementEntity extends PageEntity<AchievementListEntity> {
}
