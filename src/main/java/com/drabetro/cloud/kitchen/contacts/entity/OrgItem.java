/*
 * List entry wrapping either a department or a person, with its own canChecked and isSelected
 * flags. Each one-argument constructor fills only one of department and person and leaves the
 * other null.
 */
package com.drabetro.cloud.kitchen.contacts.entity;

import com.drabetro.reporter.model.Friend;

public class OrgItem {
    private Department department;
    private Friend person;
    private CategoryEntity category;
    /**
     * Separate from the flags on Department, so changing one does not change the other.
     */
    private boolean canChecked;
    private boolean isSelected;

    public OrgItem() {
    }

    public Department getDepartment() {
        return department;
    }

    public Friend getPerson() {
        return person;
    }

    public boolean isCanChecked() {
        return canChecked;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCanChecked(boolean canChecked) {
        this.canChecked = canChecked;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public void setPerson(Friend person) {
        this.person = person;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public OrgItem(Friend person){
        this.person = person;
    }
    public OrgItem(Department department){
        this.department = department;
    }
}
