/*
 * Describes one banner ad setup. A Banner holds three AdContent slots named begin, end and pause.
 * Each slot gives one ad resource with an int enable flag, a len string, a resource string, an int
 * restype and a url. Banner and AdContent are inner rather than static nested classes, so each
 * AdContent belongs to an enclosing Banner and each Banner to an enclosing AdEntity. Java
 * serialization of a Banner therefore also writes out its enclosing AdEntity.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class AdEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Being an inner class, code outside AdEntity needs an existing instance to create one, as in
     * adEntity.new Banner().
     */
    public class Banner implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Likewise needs an enclosing Banner to create, as in banner.new AdContent().
         */
        public class AdContent implements Serializable {
            private static final long serialVersionUID = 1L;
            private int enable;
            private String len;
            private String ressource;
            private int restype;
            private String url;

            public int getEnable() {
                return enable;
            }

            public String getLen() {
                return len;
            }

            public String getRessource() {
                return ressource;
            }

            public int getRestype() {
                return restype;
            }

            public String getUrl() {
                return url;
            }

            public void setEnable(int enable) {
                this.enable = enable;
            }

            public void setLen(String len) {
                this.len = len;
            }


            public void setRessource(String ressource) {
                this.ressource = ressource;
            }

            public void setRestype(int restype) {
                this.restype = restype;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                // Lists all five fields, with restype printed last even though it is declared
                // before url.
                return "AdContent [enable=" + enable + ", len=" + len + ", ressource=" + ressource + ", url=" + url + ", restype=" + restype + "]";
            }

        }

        /**
         * Each slot is null until set, so callers read begin, end and pause separately and check
         * each for null.
         */
        private AdContent begin;
        private AdContent end;
        private AdContent pause;

        public AdContent getBegin() {
            return begin;
        }

        public AdContent getEnd() {
            return end;
        }

        public AdContent getPause() {
            return pause;
        }

        public void setBegin(AdContent begin) {
            this.begin = begin;
        }

        public void setEnd(AdContent end) {
            this.end = end;
        }

        public void setPause(AdContent pause) {
            this.pause = pause;
        }

    }

    private Banner banner;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }


}
