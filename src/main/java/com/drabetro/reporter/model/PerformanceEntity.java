/*
 * Holds a performance response: a state flag, an ismaster flag, a collecturl string and a personal
 * label string. It has no logic; each getter returns whatever the matching setter last stored,
 * with strings null and flags false until set.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

/**
 * 绩效实体类
 */

public class PerformanceEntity implements Serializable {


    /**
     * state : true
     * ismaster : true
     * collecturl : http://api.example/api/v10/collect/personal/Performance/getPerformance.json?appid=5&token=<token>&siteid=5&collectappid=27
     * personal : 绩效评估
     */

    private boolean state;
    private boolean ismaster;
    private String collecturl;
    private String personal;

    public String getCollecturl() {
        return collecturl;
    }

    public String getPersonal() {
        return personal;
    }

    /**
     * Named isIsmaster because the field itself is ismaster and boolean getters take an is prefix.
     */
    public boolean isIsmaster() {
        return ismaster;
    }

    public boolean isState() {
        return state;
    }

    public void setCollecturl(String collecturl) {
        this.collecturl = collecturl;
    }

    public void setIsmaster(boolean ismaster) {
        this.ismaster = ismaster;
    }

    public void setPersonal(String personal) {
        this.personal = personal;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
