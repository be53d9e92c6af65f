/*
 * Holds a workbench response on top of BaseDataEntity: a WorkbenchHeader, the m_template string,
 * the aca list of module items and a TaskCountEntity. It has only plain getters and setters with
 * no checks. Each field stays null until its setter runs.
 */
package com.drabetro.cloud.kitchen.workbench;

import com.drabetro.cloud.kitchen.entity.TaskCountEntity;
import com.drabetro.ctmediacloud.base.BaseDataEntity;
import com.drabetro.reporter.model.WorkbenchHeader;
import com.drabetro.reporter.model.WorkbenchModuleItemEntity;

import java.util.List;

public class WorkbenchEntity extends BaseDataEntity {

    private WorkbenchHeader header;
    private String m_template;
    /**
     * Getter returns this same list reference, not a copy.
     */
    private List<WorkbenchModuleItemEntity> aca;
    private TaskCountEntity task_count;

    public WorkbenchHeader getHeader() {
        return header;
    }

    public String getM_template() {
        return m_template;
    }

    public List<WorkbenchModuleItemEntity> getAca() {
        return aca;
    }


    public void setHeader(WorkbenchHeader header) {
        this.header = header;
    }

    public void setM_template(String m_template) {
        this.m_template = m_template;
    }

    public void setAca(List<WorkbenchModuleItemEntity> aca) {
        this.aca = aca;
    }

    public TaskCountEntity getTask_count() {
        return task_count;
    }

    public void setTask_count(TaskCountEntity task_count) {
        this.task_count = task_count;
    }
}
