/*
 * Pairs a company's logo and name with the list of departments held in mydep.
 */
package com.drabetro.cloud.kitchen.contacts.entity;

import java.util.List;

public class ContactEntity {
    private ContactsHomeItem.CompanyEntity company;
    private List<Department> mydep;

    public ContactsHomeItem.CompanyEntity getCompany() {
        return company;
    }

    public List<Department> getMydep() {
        return mydep;
    }

    public void setCompany(ContactsHomeItem.CompanyEntity company) {
        this.company = company;
    }

    public void setMydep(List<Department> mydep) {
        this.mydep = mydep;
    }
}
