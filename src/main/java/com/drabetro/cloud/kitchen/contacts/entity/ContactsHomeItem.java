/*
 * One row of the contacts list, holding a category heading, a company, a group chat or a
 * department. Each one-argument constructor fills only one of these and leaves the rest null. No
 * constructor sets company; only setCompany does.
 */
package com.drabetro.cloud.kitchen.contacts.entity;

import com.drabetro.ctmediacloud.base.BaseViewDataEntity;
import com.drabetro.reporter.model.UserGroup;

/**
 * 通讯录Item
 */
public class ContactsHomeItem extends BaseViewDataEntity {
    private CategoryEntity category;
    /**
     * Typed as Department, unlike the nested CompanyEntity, which holds only a logo and a name.
     */
    private Department company;
    private UserGroup group_chat;
    private Department department;

    public ContactsHomeItem() {
    }

    public CategoryEntity getCategory() {
        return category;
    }

    public Department getCompany() {
        return company;
    }

    public Department getDepartment() {
        return department;
    }

    public UserGroup getGroup_chat() {
        return group_chat;
    }

    public void setCategory(CategoryEntity category) {
        this.category = category;
    }

    public void setCompany(Department company) {
        this.company = company;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public void setGroup_chat(UserGroup group_chat) {
        this.group_chat = group_chat;
    }

    public ContactsHomeItem(UserGroup group_chat) {
        this.group_chat = group_chat;
    }

    public ContactsHomeItem(CategoryEntity category) {
        this.category = category;
    }

    public ContactsHomeItem(Department department) {
        this.department = department;
    }

    /**
     * Company summary used by ContactEntity; it carries no id or children, unlike the Department
     * stored in company.
     */
    public static class CompanyEntity extends BaseViewDataEntity {
        private String logo;
        private String name;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
