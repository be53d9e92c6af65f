package com.drabetro.cloud.kitchen.contacts.entity;

import java.io.Serializable;

/**
 * A role of a member in the organization.
 */
public class Role implements Serializable {
    private String role_name;

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }
}
