package com.drabetro.reporter.model;

import java.io.Serializable;

/**
 * 我的任务 item bean
 */

public class MyTaskItemBean implements Serializable
{

    /**
     * id	报料id
     * tasknum	string	编码
     * status	int	状态 0删除 1未处理 2 已联系 3 不需采访 4 有效 5无效 6 待受理 7 已采访
     * title	string	标题
     * geohash	string	位置编码
     * reporter	string	记者姓名
     * reporterid int  记者ID
     * location	string	位置描述
     * lon	float	经度
     * lat	float	纬度
     * handled	bool	是否已处理
     * from	int	任务来源 0  新闻线索 10 新的采访指派 11 采访指派调整 20 新的采访 21 原采访调整
     * taskid	string	采访任务时 采访id
     * clueid	int	新闻线索id 	  是线索就有id，不是就没有
     * accepttime	int	接受或拒绝时间
     * finishable	int	是否完成
     */

    private int id;
    private String tasknum;
    /**
     * Status code from the table above, 0 deleted through 7 interviewed. It is stored as a raw int
     * with no range check.
     */
    private int status;
    private String title;
    private String geohash;
    private String reporter;
    private int reporterid;
    private String location;
    /**
     * Stored as double, which is wider than the float listed in the table above.
     */
    private double lon;
    private double lat;
    /**
     * handled is a boolean, but finishable below is an int flag, so compare finishable with a
     * number.
     */
    private boolean handled;
    /**
     * Source code from the table above: 0 news clue, 10 and 11 new or adjusted assignment, 20 and
     * 21 new or adjusted interview.
     */
    private int from;
    private int taskid;
    /**
     * Only set for tasks that come from a clue. It stays 0 otherwise.
     */
    private int clueid;
    private int accepttime;
    private int finishable;
    /**
     * time is not listed in the field table above. Like the other int fields, it stays 0 until
     * set.
     */
    private int time;

    public int getAccepttime() {
        return accepttime;
    }

    public int getClueid() {
        return clueid;
    }

    public int getFinishable() {
        return finishable;
    }

    public int getFrom() {
        return from;
    }

    public String getGeohash() {
        return geohash;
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

    public String getReporter() {
        return reporter;
    }

    public int getReporterid() {
        return reporterid;
    }

    public int getStatus() {
        return status;
    }

    public int getTaskid() {
        return taskid;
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

    public boolean isHandled() {
        return handled;
    }

    public void setAccepttime(int accepttime) {
        this.accepttime = accepttime;
    }

    public void setClueid(int clueid) {
        this.clueid = clueid;
    }

    public void setFinishable(int finishable) {
        this.finishable = finishable;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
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

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public void setReporterid(int reporterid) {
        this.reporterid = reporterid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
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


}
