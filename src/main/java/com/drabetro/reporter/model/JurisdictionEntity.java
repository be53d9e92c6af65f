/*
 * Models a permission response as a chain. The top level holds data, an error string and a state
 * flag; data holds a member, the member holds rolehandle, and rolehandle holds int values per area
 * plus a MediaBean of upload values. Reading one value means walking
 * getData().getMember().getRolehandle(), and any link is null when it was never set, so each step
 * needs a check. Every level is a static nested, Serializable class, so the whole chain serializes
 * together.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class JurisdictionEntity implements Serializable {


    private DataBean data;
    private String error;
    /**
     * state and error are independent; nothing here sets one from the other.
     */
    private boolean state;

    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public boolean isState() {
        return state;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public static class DataBean implements Serializable {


        private MemberBean member;

        public MemberBean getMember() {
            return member;
        }

        public void setMember(MemberBean member) {
            this.member = member;
        }

        /**
         * Same field layout as JurisdictionMemberBean but a different type, so one cannot be
         * assigned to the other; moving data between them means copying each field.
         */
        public static class MemberBean implements Serializable {

            private RolehandleBean rolehandle;

            public RolehandleBean getRolehandle() {
                return rolehandle;
            }

            public void setRolehandle(RolehandleBean rolehandle) {
                this.rolehandle = rolehandle;
            }

            /**
             * Each permission is an int, not a boolean, so an unset one reads 0; no method here
             * interprets the numbers.
             */
            public static class RolehandleBean implements Serializable {


                private int article;
                private int assessor;
                private int contributionLib;
                private int gallery;
                private int live;
                /**
                 * The only object field in this level; it is null until setMedia runs, so
                 * getMedia().getUploadImage() needs a null check first.
                 */
                private MediaBean media;
                private int pushStream;
                private int turnDraft;

                public int getArticle() {
                    return article;
                }

                public int getAssessor() {
                    return assessor;
                }

                public int getContributionLib() {
                    return contributionLib;
                }

                public int getGallery() {
                    return gallery;
                }

                public int getLive() {
                    return live;
                }

                public MediaBean getMedia() {
                    return media;
                }

                public int getPushStream() {
                    return pushStream;
                }

                public int getTurnDraft() {
                    return turnDraft;
                }

                public void setArticle(int article) {
                    this.article = article;
                }

                public void setAssessor(int assessor) {
                    this.assessor = assessor;
                }

                public void setContributionLib(int contributionLib) {
                    this.contributionLib = contributionLib;
                }

                public void setGallery(int gallery) {
                    this.gallery = gallery;
                }

                public void setLive(int live) {
                    this.live = live;
                }

                public void setMedia(MediaBean media) {
                    this.media = media;
                }

                public void setPushStream(int pushStream) {
                    this.pushStream = pushStream;
                }

                public void setTurnDraft(int turnDraft) {
                    this.turnDraft = turnDraft;
                }

                /**
                 * Three upload ints that, like the values above, read 0 when never set.
                 */
                public static class MediaBean implements Serializable {


                    private int uploadAudio;
                    private int uploadImage;
                    private int uploadVideo;

                    public int getUploadAudio() {
                        return uploadAudio;
                    }

                    public int getUploadImage() {
                        return uploadImage;
                    }

                    public int getUploadVideo() {
                        return uploadVideo;
                    }

                    public void setUploadAudio(int uploadAudio) {
                        this.uploadAudio = uploadAudio;
                    }

                    public void setUploadImage(int uploadImage) {
                        this.uploadImage = uploadImage;
                    }

                    public void setUploadVideo(int uploadVideo) {
                        this.uploadVideo = uploadVideo;
                    }
                }
            }
        }
    }
}
