package com.drabetro.cloud.kitchen.entity;

/**
 * A report type to choose from (a row of the type dialog); checked marks the chosen one.
 */
public class ReportTopicTypeEntity {
    private int id;
    private String typeName;
    private boolean checked;

    public ReportTopicTypeEntity(int id, String typeName, boolean checked) {
        this.id = id;
        this.typeName = typeName;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
