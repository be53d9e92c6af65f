/*
 * Holds the answer of folder/getfolder as plain getters and setters with no checks: a state flag
 * and the folders in data. Nothing here fills the fields, so data stays null and state stays false
 * until they are set.
 */
package com.drabetro.reporter.model;

import java.util.List;

/**
 * The answer of folder/getfolder: the member's upload folders, each with the media type it takes.
 */
public class FolderidEntity {

    /**
     * Defaults to false when it is never set.
     */
    private boolean state;
    private List<DataBean> data;

    public boolean isState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without a FolderidEntity instance.
     */
    public static class DataBean {
        private String id;
        private String name;
        /**
         * "image", "video" or "audio".
         */
        private String typename;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTypename() {
            return typename;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }
}
