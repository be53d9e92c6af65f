package com.drabetro.reporter.model;

import java.util.List;

/**
 * The answer of folder/getfolder: the member's upload folders, each with the media type it takes.
 */
public class FolderidEntity {

    private boolean state;
    private List<DataBean> data;

    public boolean isState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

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
    }
}
