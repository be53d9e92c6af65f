/*
 * Mutable bean for one task with the same members as TaskDetailDispatchBean: identifiers, title,
 * source text, location, geohash and coordinates, status, help and finishable codes, a help
 * record, a content list and four nested sub-records. The nested classes declared here are the
 * types TaskDetailDispatchBean's fields use, so sub-objects can be shared by reference between the
 * two. Setters store exactly what they receive and getters return the same references, with no
 * validation.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable itself, though its nested beans are. TaskDetailDispatchBean
 * holds the same fields in a Serializable class.
 */
public class TaskDetailEntity {

    private int id;
    /**
     * tasknum is a String, kept separately from the int id.
     */
    private String tasknum;
    private String title;
    /**
     * from is a String here, while ClueBean.from is an int.
     */
    private String from;
    private String location;
    private String geohash;
    private double lon;
    /**
     * Unset coordinates read as 0.0, which is a legitimate value, so zero cannot signal that no
     * location was set.
     */
    private double lat;
    private ReporterBean reporter;
    private CloseBean close;
    private ClueBean clue;
    private CancelBean cancel;
    /**
     * status, help and finishable are plain ints; their setters accept every int, so any range or
     * code set is up to callers.
     */
    private int status;
    private int help;
    /**
     * helpinfo stays null until set, and it is stored independently of the help int.
     */
    private HelpEntity helpinfo;
    /**
     * Being an int, this holds at most 2147483647, while the nested time fields use long.
     */
    private int time;
    /**
     * clueid and clue.getId() are separate values, and nothing here keeps them in step.
     */
    private int clueid;
    private int finishable;
    private List<DataContentBean> content;

    public CancelBean getCancel() {
        return cancel;
    }

    public CloseBean getClose() {
        return close;
    }

    public ClueBean getClue() {
        return clue;
    }

    public int getClueid() {
        return clueid;
    }

    /**
     * Returns the list reference held by this object, so edits callers make to it show up here.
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

    public ReporterBean getReporter() {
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

    public void setCancel(CancelBean cancel) {
        this.cancel = cancel;
    }

    public void setClose(CloseBean close) {
        this.close = close;
    }

    public void setClue(ClueBean clue) {
        this.clue = clue;
    }

    public void setClueid(int clueid) {
        this.clueid = clueid;
    }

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

    public void setReporter(ReporterBean reporter) {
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
     * Static nested and Serializable, so it can be built without an outer instance and written by
     * Java serialization even though the enclosing class is not Serializable.
     */
    public static class ReporterBean implements Serializable {

        private int id;
        private int taskid;
        private int reporterid;
        private String reporter;
        /**
         * accepttime is an int, narrower than the long times in CloseBean and CancelBean.
         */
        private int accepttime;
        private int delete;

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
     * Pairs an editor name and id with a long time; the three fields are set independently.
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

    public static class ClueBean implements Serializable {

        private int id;
        private int status;
        private String title;
        private double lon;
        private double lat;
        private String location;
        private String desc;
        private String phone;
        /**
         * published is a long, and from is an int, unlike the outer class's String from.
         */
        private long published;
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

    public static class CancelBean implements Serializable {

        private long time;
        /**
         * editchannel is an int and message a free string; neither is checked when set.
         */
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
