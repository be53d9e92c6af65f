/*
 * Wraps one list of MaterialListEntity.MaterialListItemEntity items in a Serializable holder. The
 * setter stores the caller's list by reference, and the getter returns that same list, or null if
 * it was never set.
 */
package com.drabetro.cloud.kitchen.newselect;

import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;

import java.io.Serializable;
import java.util.List;

public class SelectTopicDetailReportScheme implements Serializable {

    private List<MaterialListEntity.MaterialListItemEntity> list;

    public List<MaterialListEntity.MaterialListItemEntity> getList() {
        return list;
    }

    public void setList(List<MaterialListEntity.MaterialListItemEntity> list) {
        this.list = list;
    }

}
