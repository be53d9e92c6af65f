/*
 * Models a coordination-state response: a boolean state plus data, whose dispatch holds a center
 * phone, one helper description and a list of entries. None of these classes implements
 * Serializable; CoordinationStateDispatchBean carries the same fields in Serializable form.
 * Reading a field means walking getData().getDispatch() and then getHelperinfo() or getList(), and
 * each of these returns null until its setter has been called. Every accessor only reads or
 * replaces its field, with no copying or checks.
 */
package com.drabetro.reporter.model;

import java.util.List;

public class CoordinationStateEntity {

    private DataBean data;
    /**
     * Primitive flag, false until set, so an unset state and an explicit false look alike.
     */
    private boolean state;

    public DataBean getData() {
        return data;
    }

    public boolean isState() {
        return state;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public static class DataBean {
        private DispatchBean dispatch;

        public DispatchBean getDispatch() {
            return dispatch;
        }

        public void setDispatch(DispatchBean dispatch) {
            this.dispatch = dispatch;
        }

        /**
         * The reference fields centerphone, helperinfo and list start as null; a caller iterating
         * getList must check for null first, since an unset list is null rather than empty.
         */
        public static class DispatchBean {
            private String centerphone;
            private HelperinfoBean helperinfo;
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

            /**
             * Stores the given list reference as is, so the caller and this object share it and
             * later changes by either side are visible to both.
             */
            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * The int fields helperid, status, roleid, time and taskid read 0 until set, so a 0
             * cannot be told apart from a missing value; helper, job and phone read null.
             */
            public static class HelperinfoBean {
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
             * One list entry; its int fields read 0 until set and note reads null. It has no
             * equals or hashCode, so entries compare by identity, and two entries with the same id
             * are treated as different objects in collections.
             */
            public static class ListBean {
                private int id;
                /**
                 * xstatus is a separate int from HelperinfoBean's status; the two are not linked,
                 * so updating one does not change the other.
                 */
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
    }
}
