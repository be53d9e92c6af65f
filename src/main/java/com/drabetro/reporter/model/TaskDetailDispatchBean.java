/*
 * Serializable bean describing one task: identifiers, title, source text, location with geohash
 * and coordinates, integer status, time, help and finishable codes, a help record, a list of
 * content items, and four sub-records. The sub-record fields are typed with TaskDetailEntity's
 * nested classes, so the same sub-objects can be placed in either class. The four classes nested
 * below have the same fields but are separate types, and these setters do not accept them. Every
 * accessor just stores or returns a reference, with no checks.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping members changes it, and instances serialized before such a change then fail to load.
 */
public class TaskDetailDispatchBean implements Serializable {

    private int id;
    /**
     * clueid is stored apart from clue, and nothing here keeps it equal to clue.getId().
     */
    private int clueid;
    private String tasknum;
    private String title;
    private String from;
    private String location;
    private String geohash;
    /**
     * lon and lat default to 0.0, which is also a valid coordinate, so an unset position cannot be
     * told apart from one at 0,0 by value alone.
     */
    private double lon;
    private double lat;
    /**
     * These four fields use TaskDetailEntity's nested beans, which are Serializable, so they are
     * written along with this object.
     */
    private TaskDetailEntity.ReporterBean reporter;
    private TaskDetailEntity.CloseBean close;
    private TaskDetailEntity.ClueBean clue;
    private TaskDetailEntity.CancelBean cancel;
    private int status;
    /**
     * time is an int, whereas the nested time fields are long. An int tops out at 2147483647, so a
     * value such as 1500000000000 fits only in the long fields.
     */
    private int time;
    private int help;
    /**
     * helpinfo and content are serialized with the bean. This works only if the HelpEntity and
     * each element in the list are themselves serializable; otherwise writing throws
     * NotSerializableException.
     */
    private HelpEntity helpinfo;
    private int finishable;
    private List<DataContentBean> content;

    public TaskDetailEntity.CancelBean getCancel() {
        return cancel;
    }

    public TaskDetailEntity.CloseBean getClose() {
        return close;
    }

    public TaskDetailEntity.ClueBean getClue() {
        return clue;
    }

    public int getClueid() {
        return clueid;
    }

    /**
     * Returns the stored list, not a copy, so adding to or clearing it changes this bean's
     * content.
     */
    public List<DataContentBean> getContent() {
        return content;
    }

    public int getFinishable() {
        return finishable;
    }

    public String getFrom() {
        return from;
    }

    public String getGeohash() {
        return geohash;
    }

    public int getHelp() {
        return help;
    }

    public HelpEntity getHelpinfo() {
        return helpinfo;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public String getLocation() {
        return location;
    }

    public double getLon() {
        return lon;
    }

    public TaskDetailEntity.ReporterBean getReporter() {
        return reporter;
    }

    public int getStatus() {
        return status;
    }

    public String getTasknum() {
        return tasknum;
    }

    public int getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setCancel(TaskDetailEntity.CancelBean cancel) {
        this.cancel = cancel;
    }

    public void setClose(TaskDetailEntity.CloseBean close) {
        this.close = close;
    }

    public void setClue(TaskDetailEntity.ClueBean clue) {
        this.clue = clue;
    }

    public void setClueid(int clueid) {
        this.clueid = clueid;
    }

    /**
     * Stores the reference as given; null is accepted and is what getContent later returns.
     */
    public void setContent(List<DataContentBean> content) {
        this.content = content;
    }

    public void setFinishable(int finishable) {
        this.finishable = finishable;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public void setHelp(int help) {
        this.help = help;
    }

    public void setHelpinfo(HelpEntity helpinfo) {
        this.helpinfo = helpinfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setReporter(TaskDetailEntity.ReporterBean reporter) {
        this.reporter = reporter;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTasknum(String tasknum) {
        this.tasknum = tasknum;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Not Serializable and not used by any field of the outer class; the reporter field holds
     * TaskDetailEntity.ReporterBean instead.
     */
    public static class ReporterBean {

        private int taskid;
        private String reporter;
        private int reporterid;
        /**
         * accepttime is an int, while the close and cancel times are long.
         */
        private int accepttime;
        private int delete;
        private int id;

        public int getAccepttime() {
            return accepttime;
        }

        public int getDelete() {
            return delete;
        }

        public int getId() {
            return id;
        }

        public String getReporter() {
            return reporter;
        }

        public int getReporterid() {
            return reporterid;
        }

        public int getTaskid() {
            return taskid;
        }

        public void setAccepttime(int accepttime) {
            this.accepttime = accepttime;
        }

        public void setDelete(int delete) {
            this.delete = delete;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setReporter(String reporter) {
            this.reporter = reporter;
        }

        public void setReporterid(int reporterid) {
            this.reporterid = reporterid;
        }

        public void setTaskid(int taskid) {
            this.taskid = taskid;
        }
    }

    /**
     * Serializable, with the same fields as TaskDetailEntity.CloseBean, but a distinct type, so it
     * cannot be passed to setClose.
     */
    public static class CloseBean implements Serializable {

        private String editby;
        private int editbyid;
        private long time;

        public String getEditby() {
            return editby;
        }

        public int getEditbyid() {
            return editbyid;
        }

        public long getTime() {
            return time;
        }

        public void setEditby(String editby) {
            this.editby = editby;
        }

        public void setEditbyid(int editbyid) {
            this.editbyid = editbyid;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * Not Serializable, unlike TaskDetailEntity.ClueBean, which is the type the clue field
     * actually uses.
     */
    public static class ClueBean {

        private int id;
        private int status;
        private String title;
        private double lon;
        private double lat;
        private String location;
        private String desc;
        private String phone;
        private long published;
        /**
         * from is an int here, while the outer class keeps from as a String.
         */
        private int from;
        private String author;

        public String getAuthor() {
            return author;
        }

        public String getDesc() {
            return desc;
        }

        public int getFrom() {
            return from;
        }

        public int getId() {
            return id;
        }

        public double getLat() {
            return lat;
        }

        public String getLocation() {
            return location;
        }

        public double getLon() {
            return lon;
        }

        public String getPhone() {
            return phone;
        }

        public long getPublished() {
            return published;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPublished(long published) {
            this.published = published;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Same fields as TaskDetailEntity.CancelBean; moving values between the two types means
     * copying them one by one.
     */
    public static class CancelBean implements Serializable {

        private long time;
        private int editchannel;
        private String message;
        private String editby;
        private int editbyid;

        public String getEditby() {
            return editby;
        }

        public int getEditbyid() {
            return editbyid;
        }

        public int getEditchannel() {
            return editchannel;
        }

        public String getMessage() {
            return message;
        }

        public long getTime() {
            return time;
        }

        public void setEditby(String editby) {
            this.editby = editby;
        }

        public void setEditbyid(int editbyid) {
            this.editbyid = editbyid;
        }

        public void setEditchannel(int editchannel) {
            this.editchannel = editchannel;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

}
