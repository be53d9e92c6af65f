/*
 * Serializable carrier built around an EBOperator flag, with public mutable fields that callers
 * read and write directly. Each constructor sets operatorFlag plus at most one other field;
 * everything else keeps its default of null, 0 or false until assigned.
 */
package com.drabetro.reporter.model;

import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.utils.EBOperator;

import java.io.Serializable;
import java.util.List;

public class EBEntity implements Serializable {
    public Object object;
    public int index;
    public boolean clearNotice;
    public EBOperator operatorFlag;
    public boolean passwordAuthenticated;
    public UserGroup userGroup;
    public Department department;
    public List<Friend> friends;
    public String messageType;
    public int personNum;

    public EBEntity(EBOperator operatorFlag) {
        this.operatorFlag = operatorFlag;
    }

    public EBEntity(EBOperator operatorFlag, boolean passwordAuthenticated) {
        this.operatorFlag = operatorFlag;
        this.passwordAuthenticated = passwordAuthenticated;
    }

    public EBEntity(EBOperator operatorFlag, UserGroup userGroup) {
        this.operatorFlag = operatorFlag;
        this.userGroup = userGroup;
    }

}
