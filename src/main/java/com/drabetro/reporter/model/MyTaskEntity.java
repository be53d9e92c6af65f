/*
 * Forms the top level of the my-task response: a state flag and a DataBean whose dispatch field
 * holds the MyTaskDispatchBean page. Reading items means walking
 * getData().getDispatch().getList(), and each step returns null until that level has been set, so
 * every link needs a check.
 */
package com.drabetro.reporter.model;

public class MyTaskEntity
{

    /**
     * data : {"dispatch":{"list":[{"id":"9","tasknum":"123456789","status":"6","title":"string","geohash":"sef4","reporter":"名记者","location":"中国上海","handled":true,"lon":16580485.64,"lat":4418131.54,"reporterid":"10","from":"0","time":"0","taskid":"0","clueid":"0","accepttime":"0","finishable":"1"}],"total":1,"nextpage":true}}
     * state : true
     */

    private DataBean data;
    private boolean state;

    public DataBean getData()
    {
        return data;
    }

    public boolean isState()
    {
        return state;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    public void setState(boolean state)
    {
        this.state = state;
    }

    /**
     * Static nested class, so it can be built without an outer MyTaskEntity.
     */
    public static class DataBean
    {
        public MyTaskDispatchBean getDispatch() {
            return dispatch;
        }

        public void setDispatch(MyTaskDispatchBean dispatch) {
            this.dispatch = dispatch;
        }

        private MyTaskDispatchBean dispatch;

    }
}
