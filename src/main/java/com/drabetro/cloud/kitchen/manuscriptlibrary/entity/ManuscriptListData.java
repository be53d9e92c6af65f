package com.drabetro.cloud.kitchen.manuscriptlibrary.entity;

import com.drabetro.cloud.kitchen.entity.PageEntity;

/**
 * A page of manuscripts.
 */
public class ManuscriptListData extends PageEntity<ManuscriptEntity> {
}
