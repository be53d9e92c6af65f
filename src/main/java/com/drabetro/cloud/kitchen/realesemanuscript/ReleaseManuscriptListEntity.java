/*
 * Carries one page of manuscripts through PageEntity, whose item type is the nested
 * ReleaseManuscriptListItemEntity. The item and its ThumbBean hold values only: each getter
 * returns the field as stored and each setter overwrites it.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import com.drabetro.cloud.kitchen.entity.PageEntity;
import com.drabetro.cloud.kitchen.entity.UserInfo;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of general or release manuscripts.
 */
public class ReleaseManuscriptListEntity extends PageEntity<ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity> {

    /**
     * One manuscript row. It goes into the detail screen's Intent as the "entity" extra, where id
     * and model_id are enough to load the detail.
     */
    public static class ReleaseManuscriptListItemEntity implements Serializable {
        /**
         * Java serialization of an item also writes created_by_arr, channel_info and every entry
         * of thumb. Those objects must therefore be serializable at run time, or writing fails
         * with NotSerializableException.
         */
        private int id;
        private int model_id;
        private String title;
        private String description;
        /**
         * state is stored as the raw int, and this class gives its values no meaning.
         */
        private int state;
        private String created_at;
        private UserInfo created_by_arr;
        private ManuscriptDetailEntity.ChannelDetailEntity channel_info;
        /**
         * getThumb returns the stored list itself, which is null until set. A caller must check
         * for null before reading index 0, and an empty list has no index 0 either.
         */
        private List<ThumbBean> thumb;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getModel_id() {
            return model_id;
        }

        public void setModel_id(int model_id) {
            this.model_id = model_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public UserInfo getCreated_by_arr() {
            return created_by_arr;
        }

        public void setCreated_by_arr(UserInfo created_by_arr) {
            this.created_by_arr = created_by_arr;
        }

        public ManuscriptDetailEntity.ChannelDetailEntity getChannel_info() {
            return channel_info;
        }

        public void setChannel_info(ManuscriptDetailEntity.ChannelDetailEntity channel_info) {
            this.channel_info = channel_info;
        }

        public List<ThumbBean> getThumb() {
            return thumb;
        }

        public void setThumb(List<ThumbBean> thumb) {
            this.thumb = thumb;
        }

        /**
         * Serializable so that a thumb list can travel inside a serialized item.
         */
        public static class ThumbBean implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
