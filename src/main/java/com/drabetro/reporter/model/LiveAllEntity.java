/*
 * Groups live entries into four buckets, audit, end, livein and notstart. Each bucket is a page
 * holding a hasmore flag and a list of LiveADataBean. The four bucket classes have the same fields
 * but are separate types, so code that treats buckets alike must branch per type or copy the pair
 * out. A bucket is null when not set, and inside one, data can be null while hasmore reads false.
 */
package com.drabetro.reporter.model;

import java.util.List;

public class LiveAllEntity {

    /**
     * Outer wrapper with a state flag; data is null until setData runs.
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

    /**
     * Holds the four buckets; the getters return whatever was set and create no empty defaults.
     */
    public static class DataBean {

        private AuditBeanList audit;
        private EndBeanList end;
        private LiveinBeanList livein;
        private NotstartBeanList notstart;

        public AuditBeanList getAudit() {
            return audit;
        }

        public EndBeanList getEnd() {
            return end;
        }

        public LiveinBeanList getLivein() {
            return livein;
        }

        public NotstartBeanList getNotstart() {
            return notstart;
        }

        public void setAudit(AuditBeanList audit) {
            this.audit = audit;
        }

        public void setEnd(EndBeanList end) {
            this.end = end;
        }

        public void setLivein(LiveinBeanList livein) {
            this.livein = livein;
        }

        public void setNotstart(NotstartBeanList notstart) {
            this.notstart = notstart;
        }

        public static class NotstartBeanList {

            /**
             * false by default. Nothing here fetches further pages; callers read the flag and act
             * on it.
             */
            private boolean hasmore;
            private List<LiveADataBean> data;

            public boolean isHasmore() {
                return hasmore;
            }

            public void setHasmore(boolean hasmore) {
                this.hasmore = hasmore;
            }

            public List<LiveADataBean> getData() {
                return data;
            }

            public void setData(List<LiveADataBean> data) {
                this.data = data;
            }

        }

        public static class LiveinBeanList {

            private boolean hasmore;
            private List<LiveADataBean> data;

            public boolean isHasmore() {
                return hasmore;
            }

            public void setHasmore(boolean hasmore) {
                this.hasmore = hasmore;
            }

            public List<LiveADataBean> getData() {
                return data;
            }

            public void setData(List<LiveADataBean> data) {
                this.data = data;
            }


        }

        public static class EndBeanList {

            private boolean hasmore;
            private List<LiveADataBean> data;

            public boolean isHasmore() {
                return hasmore;
            }

            public void setHasmore(boolean hasmore) {
                this.hasmore = hasmore;
            }

            public List<LiveADataBean> getData() {
                return data;
            }

            public void setData(List<LiveADataBean> data) {
                this.data = data;
            }


        }

        /**
         * Same shape as the other three buckets; changing this class's fields leaves the other
         * three unchanged.
         */
        public static class AuditBeanList {

            private boolean hasmore;
            private List<LiveADataBean> data;

            public boolean isHasmore() {
                return hasmore;
            }

            public void setHasmore(boolean hasmore) {
                this.hasmore = hasmore;
            }

            public List<LiveADataBean> getData() {
                return data;
            }

            public void setData(List<LiveADataBean> data) {
                this.data = data;
            }


        }
    }
}
