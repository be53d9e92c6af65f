/*
 * Wraps a help-request response: a state flag and a DataBean whose dispatch is a list of
 * HelpEntity. Unlike MyTaskEntity, dispatch here is a bare list with no total or nextpage fields,
 * so no paging information is kept.
 */
package com.drabetro.reporter.model;

import java.util.List;

public class RequestHelpEntity
{

    /**
     * data : {"dispatch":[{"title":"在线求助的自建任务","source":"采访围观","status":0,"geoHash":"wt3r","reporterId":2462,"lat":31.08,"lon":121.38}]}
     * state : true
     */

    private DataBean data;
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
        private List<HelpEntity> dispatch;

        public List<HelpEntity> getDispatch() {
            return dispatch;
        }

        public void setDispatch(List<HelpEntity> dispatch) {
            this.dispatch = dispatch;
        }

    }
}
