/*
 * Wraps one page of task items: a list of MyTaskItemBean, an int total and a nextpage flag.
 * MyTaskEntity reaches it through data.dispatch. The list's element type, MyTaskItemBean, is
 * Serializable as well.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

public class MyTaskDispatchBean implements Serializable
{
    /**
     * list : [{"id":"9","tasknum":"123456789","status":"6","title":"string","geohash":"sef4","reporter":"名记者","location":"中国上海","handled":true,"lon":16580485.64,"lat":4418131.54,"reporterid":"10","from":"0","time":"0","taskid":"0","clueid":"0","accepttime":"0","finishable":"1"}]
     * total : 1
     * nextpage : true
     */

    private int total;
    /**
     * nextpage and total are stored independently; nothing here checks that the list size agrees
     * with total.
     */
    private boolean nextpage;
    private List<MyTaskItemBean> list;

    public List<MyTaskItemBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setList(List<MyTaskItemBean> list) {
        this.list = list;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
