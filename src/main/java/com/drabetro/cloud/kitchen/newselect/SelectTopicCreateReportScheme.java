/*
 * Wraps a single Serializable list of material list items. The getter and setter pass the list
 * reference straight through, and the list stays null until it is set.
 */
package com.drabetro.cloud.kitchen.newselect;

import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;

import java.io.Serializable;
import java.util.List;

public class SelectTopicCreateReportScheme implements Serializable {

    private List<MaterialListEntity.MaterialListItemEntity> list;

    public List<MaterialListEntity.MaterialListItemEntity> getList() {
        return list;
    }

    public void setList(List<MaterialListEntity.MaterialListItemEntity> list) {
        this.list = list;
    }

}
