/*
 * Models a response wrapper: a boolean state flag beside a DataBean payload. The DataBean nests a
 * MemberBean holding two lists of CompereBean, a StreamBean and a ThumbBean. Every class in the
 * tree is a plain holder whose setters store the given value or reference without checks. Reading
 * a deep value such as getData().getStream().getM3u8() therefore needs a null test at each level
 * that may never have been set. All classes implement Serializable, so the whole tree can be
 * serialized together as long as the lists placed in it are serializable too.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

public class LiveInDetailEntity implements Serializable {
    /**
     * Stays null until setData is called; a true state does not by itself guarantee that data is
     * present.
     */
    private DataBean data;
    private boolean state;

    public DataBean getData() {
        return this.data;
    }

    public boolean isState() {
        return this.state;
    }

    public void setData(DataBean dataBean) {
        this.data = dataBean;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Unlike LiveEntity, this payload keeps liveid, starttime and endtime as Strings and has both
     * an int stat and a String status. Values copied between the two models need explicit
     * conversion.
     */
    public static class DataBean implements Serializable {
        private String category;
        private String datatime;
        private String delay;
        private String desc;
        private int editable;
        private String endtime;
        private String keyword;
        private String liveid;
        private MemberBean member;
        private int record;
        private int replay;
        /**
         * speakers is a single String stored apart from member's speaker list; neither setter
         * updates the other.
         */
        private String speakers;
        private String starttime;
        /**
         * starttimeformat is stored beside starttime and is not derived from it here, so a caller
         * that changes one must update the other itself.
         */
        private String starttimeformat;
        private int stat;
        private String status;
        private StreamBean stream;
        private String streamlist;
        private int style_type;
        private ThumbBean thumb;
        private String title;

        /**
         * compere and speaker share the CompereBean element type, so one entry shape serves both
         * lists. Each list is stored by reference and may be null or empty.
         */
        public static class MemberBean implements Serializable {
            private List<CompereBean> compere;
            private List<CompereBean> speaker;

            /**
             * Every field, id included, is a String, so matching these ids against the int ids of
             * LiveEntity needs a conversion.
             */
            public static class CompereBean implements Serializable {
                private String id;
                private String name;
                private String type;
                private String type_name;

                public String getId() {
                    return this.id;
                }

                public String getName() {
                    return this.name;
                }

                public String getType() {
                    return this.type;
                }

                public String getType_name() {
                    return this.type_name;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setType_name(String type_name) {
                    this.type_name = type_name;
                }
            }

            public List<CompereBean> getCompere() {
                return this.compere;
            }

            public List<CompereBean> getSpeaker() {
                return this.speaker;
            }

            /**
             * Stores the caller's list itself, not a copy, so later changes to that list show
             * through getCompere.
             */
            public void setCompere(List<CompereBean> list) {
                this.compere = list;
            }

            /**
             * Same sharing as setCompere: the stored list is the caller's own instance.
             */
            public void setSpeaker(List<CompereBean> list) {
                this.speaker = list;
            }
        }

        /**
         * Holds image and m3u8 as two Strings, with no check that either is present or well
         * formed.
         */
        public static class StreamBean implements Serializable {
            private String image;
            private String m3u8;

            public String getImage() {
                return this.image;
            }

            public String getM3u8() {
                return this.m3u8;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setM3u8(String m3u8) {
                this.m3u8 = m3u8;
            }
        }

        /**
         * thumb and url are separate Strings; neither is derived from the other.
         */
        public static class ThumbBean implements Serializable {
            private String id;
            private String thumb;
            private String url;

            public String getId() {
                return this.id;
            }

            public String getThumb() {
                return this.thumb;
            }

            public String getUrl() {
                return this.url;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public String getCategory() {
            return this.category;
        }

        public String getDatatime() {
            return this.datatime;
        }

        public String getDelay() {
            return this.delay;
        }

        public String getDesc() {
            return this.desc;
        }

        public int getEditable() {
            return this.editable;
        }

        public String getEndtime() {
            return this.endtime;
        }

        public String getKeyword() {
            return this.keyword;
        }

        public String getLiveid() {
            return this.liveid;
        }

        /**
         * Returns null until setMember is called, so reaching the compere or speaker lists needs a
         * null check here first.
         */
        public MemberBean getMember() {
            return this.member;
        }

        public int getRecord() {
            return this.record;
        }

        public int getReplay() {
            return this.replay;
        }

        public String getSpeakers() {
            return this.speakers;
        }

        public String getStarttime() {
            return this.starttime;
        }

        public String getStarttimeformat() {
            return this.starttimeformat;
        }

        public int getStat() {
            return this.stat;
        }

        public String getStatus() {
            return this.status;
        }

        public StreamBean getStream() {
            return this.stream;
        }

        public String getStreamlist() {
            return this.streamlist;
        }

        public int getStyle_type() {
            return this.style_type;
        }

        /**
         * Returns a ThumbBean rather than a String as in LiveEntity, so a thumbnail address is
         * read through getThumb().getThumb() or getThumb().getUrl().
         */
        public ThumbBean getThumb() {
            return this.thumb;
        }

        public String getTitle() {
            return this.title;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setDatatime(String datatime) {
            this.datatime = datatime;
        }

        public void setDelay(String delay) {
            this.delay = delay;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEditable(int editable) {
            this.editable = editable;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setLiveid(String liveid) {
            this.liveid = liveid;
        }

        /**
         * Stores the given MemberBean itself, so a caller that keeps and changes it also changes
         * what this DataBean returns.
         */
        public void setMember(MemberBean memberBean) {
            this.member = memberBean;
        }

        public void setRecord(int record) {
            this.record = record;
        }

        public void setReplay(int replay) {
            this.replay = replay;
        }

        public void setSpeakers(String speakers) {
            this.speakers = speakers;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setStarttimeformat(String starttimeformat) {
            this.starttimeformat = starttimeformat;
        }

        public void setStat(int stat) {
            this.stat = stat;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStream(StreamBean streamBean) {
            this.stream = streamBean;
        }

        public void setStreamlist(String streamlist) {
            this.streamlist = streamlist;
        }

        public void setStyle_type(int style_type) {
            this.style_type = style_type;
        }

        public void setThumb(ThumbBean thumbBean) {
            this.thumb = thumbBean;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
