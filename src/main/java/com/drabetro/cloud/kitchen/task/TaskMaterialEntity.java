package com.drabetro.cloud.kitchen.task;

import com.drabetro.cloud.kitchen.entity.AttachmentEntity;
import com.drabetro.cloud.kitchen.entity.PageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a task's material results: each row is one upload of the task, holding its files.
 */
public class TaskMaterialEntity extends PageEntity<TaskMaterialEntity.DataEntity> {

    public static class DataEntity implements Serializable {
        private List<AttachmentEntity> list;

        public List<AttachmentEntity> getList() {
            return list;
        }

        public void setList(List<AttachmentEntity> list) {
            this.list = list;
        }
    }
}
