/*
 * Serializable form of a coordination-state dispatch: a center phone string, one HelperinfoBean
 * and a list of ListBean entries. It has the same fields as
 * CoordinationStateEntity.DataBean.DispatchBean, but its nested beans are separate types that
 * implement Serializable, so moving data between the two means copying each field. Numeric fields
 * are primitive ints that read 0 until set, and references read null.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

public class CoordinationStateDispatchBean implements Serializable {
    private String centerphone;
    private HelperinfoBean helperinfo;
    /**
     * Declared as the List interface, so Java serialization of this object succeeds only if the
     * concrete list and each ListBean in it are serializable; the setter stores the caller's list
     * itself, so later changes to that list show through getList.
     */
    private List<ListBean> list;

    public String getCenterphone() {
        return centerphone;
    }

    public HelperinfoBean getHelperinfo() {
        return helperinfo;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCenterphone(String centerphone) {
        this.centerphone = centerphone;
    }

    public void setHelperinfo(HelperinfoBean helperinfo) {
        this.helperinfo = helperinfo;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Describes one helper; status, roleid, time, taskid and helperid are plain ints with no range
     * checks, and nothing here gives their numbers a meaning.
     */
    public static class HelperinfoBean implements Serializable {
        private String helper;
        private int helperid;
        private String job;
        private int status;
        private String phone;
        private int roleid;
        private int time;
        private int taskid;

        public String getHelper() {
            return helper;
        }

        public int getHelperid() {
            return helperid;
        }

        public String getJob() {
            return job;
        }

        public String getPhone() {
            return phone;
        }

        public int getRoleid() {
            return roleid;
        }

        public int getStatus() {
            return status;
        }

        public int getTaskid() {
            return taskid;
        }

        public int getTime() {
            return time;
        }

        public void setHelper(String helper) {
            this.helper = helper;
        }

        public void setHelperid(int helperid) {
            this.helperid = helperid;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRoleid(int roleid) {
            this.roleid = roleid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTaskid(int taskid) {
            this.taskid = taskid;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * One entry of the dispatch list, with its own id and an editby int alongside taskid and
     * helperid; note is the only reference field and is null until set. No equals or hashCode is
     * defined, so two entries with equal fields are still different objects in sets and lookups.
     */
    public static class ListBean implements Serializable {
        private int id;
        private int xstatus;
        private int time;
        private int roleid;
        private int helperid;
        private int editby;
        private int taskid;
        private String note;

        public int getEditby() {
            return editby;
        }

        public int getHelperid() {
            return helperid;
        }

        public int getId() {
            return id;
        }

        public String getNote() {
            return note;
        }

        public int getRoleid() {
            return roleid;
        }

        public int getTaskid() {
            return taskid;
        }

        public int getTime() {
            return time;
        }

        public int getXstatus() {
            return xstatus;
        }

        public void setEditby(int editby) {
            this.editby = editby;
        }

        public void setHelperid(int helperid) {
            this.helperid = helperid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setRoleid(int roleid) {
            this.roleid = roleid;
        }

        public void setTaskid(int taskid) {
            this.taskid = taskid;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setXstatus(int xstatus) {
            this.xstatus = xstatus;
        }
    }
}
