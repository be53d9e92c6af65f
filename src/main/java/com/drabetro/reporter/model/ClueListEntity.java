/*
 * Models a clue dispatch list: a boolean state and an error string at the top level, plus data
 * holding a list of DispatchBean records. Each record carries a task number, title, location text,
 * the double values lat, lon and x, and int fields for clueid, from, time, distance, id and
 * status. Every level implements Serializable, and every field is a String, a primitive or a List
 * of these nested classes, so a full list or one record can be serialized on its own.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

public class ClueListEntity implements Serializable {

    /**
     * Null until setData, independent of state and error, so callers check it before calling
     * getDispatch().
     */
    private DataBean data;
    private boolean state;
    private String error;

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

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public static class DataBean implements Serializable {
        /**
         * Returned as this same list, so adding or removing records through it changes this
         * object; null until set, which is not the same as an empty list.
         */
        private List<DispatchBean> dispatch;

        public List<DispatchBean> getDispatch() {
            return dispatch;
        }

        public void setDispatch(List<DispatchBean> dispatch) {
            this.dispatch = dispatch;
        }

        public static class DispatchBean implements Serializable {
            private String tasknum;
            /**
             * x is kept beside lat and lon with its own accessors; nothing in this class derives
             * any one of them from the others.
             */
            private double x;
            private double lat;
            private double lon;
            /**
             * clueid and id are separate ints with separate accessors; setting one leaves the
             * other unchanged.
             */
            private int clueid;
            private int from;
            /**
             * time and distance are plain ints with no unit fixed by this class; when never set
             * they stay 0, which cannot be told apart from a real zero.
             */
            private int time;
            private String location;
            private int distance;
            private int id;
            /**
             * status defaults to 0 when unset, the same as an explicit 0 value.
             */
            private int status;
            private String title;

            public String getTasknum() {
                return tasknum;
            }

            public void setTasknum(String tasknum) {
                this.tasknum = tasknum;
            }

            public double getX() {
                return x;
            }

            public void setX(double x) {
                this.x = x;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLon() {
                return lon;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }

            public int getClueid() {
                return clueid;
            }

            public void setClueid(int clueid) {
                this.clueid = clueid;
            }

            public int getFrom() {
                return from;
            }

            public void setFrom(int from) {
                this.from = from;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

}
