/*
 * Bundles a helper list, a last status code, a location, a list of note strings and a time value.
 * LocationBean is a static nested class, so it can be built without a HelpEntity. Both types
 * implement Serializable.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

public class HelpEntity implements Serializable {


    private List<HelperBean> helper;
    private int laststatus;
    private LocationBean location;
    private List<String> note;
    /**
     * An int, so an unset time reads as 0.
     */
    private int time;

    public List<HelperBean> getHelper() {
        return helper;
    }

    public int getLaststatus() {
        return laststatus;
    }

    public LocationBean getLocation() {
        return location;
    }

    public List<String> getNote() {
        return note;
    }

    public int getTime() {
        return time;
    }

    public void setHelper(List<HelperBean> helper) {
        this.helper = helper;
    }

    public void setLaststatus(int laststatus) {
        this.laststatus = laststatus;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setNote(List<String> note) {
        this.note = note;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public static class LocationBean implements Serializable {

        /**
         * lat, location and lon are typed Object, so any stored shape fits (number, string or
         * map). Callers need an instanceof check or a cast before using a value.
         */
        private Object lat;
        private Object location;
        private Object lon;

        public Object getLat() {
            return lat;
        }

        public Object getLocation() {
            return location;
        }

        public Object getLon() {
            return lon;
        }

        public void setLat(Object lat) {
            this.lat = lat;
        }

        public void setLocation(Object location) {
            this.location = location;
        }

        public void setLon(Object lon) {
            this.lon = lon;
        }
    }
}
