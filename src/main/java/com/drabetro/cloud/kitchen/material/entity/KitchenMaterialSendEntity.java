/*
 * Names a kitchen-material subtype of SuCaiSendEntity that adds no members of its own.
 */
package com.drabetro.cloud.kitchen.material.entity;

import com.drabetro.reporter.model.SuCaiSendEntity;

public class KitchenMaterialSendEntity extends SuCaiSendEntity {
}
