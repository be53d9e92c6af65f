/*
 * Carries one colleague's card with plain getters and setters. It is Serializable so it can be
 * serialized whole, with its nested lists. It holds the ids, the contact details, the department
 * both as one line and as a list, and the roles. Nothing here keeps the two department forms in
 * step.
 */
package com.drabetro.reporter.model;

import com.drabetro.cloud.kitchen.contacts.entity.Role;

import java.io.Serializable;
import java.util.List;

/**
 * A colleague's card as custom/info and the contacts detail return it. custom_id and customid
 * both carry the member's id (the two answers name it differently).
 */
public class PersonalDetailImBean implements Serializable {

    /**
     * Both ids are 0 until set, so a reader must use whichever field its answer fills.
     */
    private int custom_id;
    private int customid;
    private String nickname;
    private String avatar;
    private String mobile;
    private String email;
    private String qq;
    private String weixin;
    /**
     * The department names in one line.
     */
    private String department;
    private List<Department> departments;
    /**
     * The bean serializes only if each Role in this list is Serializable too; any other element
     * makes serialization fail with NotSerializableException.
     */
    private List<Role> roles;

    public int getCustom_id() {
        return custom_id;
    }

    public int getCustomid() {
        return customid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getDepartment() {
        return department;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setCustom_id(int custom_id) {
        this.custom_id = custom_id;
    }

    public void setCustomid(int customid) {
        this.customid = customid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    /**
     * Static and Serializable, so the departments list serializes along with the bean.
     */
    public static class Department implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
