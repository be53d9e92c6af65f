/*
 * Member-level permission holder: rolehandle carries int values per area and a nested MediaBean of
 * upload ints. It repeats the layout of JurisdictionEntity.DataBean.MemberBean but shares no types
 * with it, so code handling both needs separate paths or a field-by-field copy.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class JurisdictionMemberBean implements Serializable {

    /**
     * Null until setRolehandle runs; check getRolehandle() before reading values through it.
     */
    private RolehandleBean rolehandle;

    public RolehandleBean getRolehandle() {
        return rolehandle;
    }

    public void setRolehandle(RolehandleBean rolehandle) {
        this.rolehandle = rolehandle;
    }

    /**
     * Static nested and Serializable; each int reads 0 when absent, and no method here interprets
     * the values.
     */
    public static class RolehandleBean implements Serializable {

        private int article;
        private int assessor;
        private int contributionLib;
        private int gallery;
        private int live;
        /**
         * The only object-valued field here; it can be null even while the int values are set.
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
         * A type of its own, distinct from JurisdictionEntity's MediaBean even though the fields
         * match.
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
