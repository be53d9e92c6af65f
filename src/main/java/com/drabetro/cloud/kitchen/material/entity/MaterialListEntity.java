/*
 * Carries one page of the material library through PageEntity, whose item type is the nested
 * MaterialListItemEntity. That item extends BaseUploadEntity, so the same object can be placed
 * among upload rows. Neither class has logic: each getter returns its field as stored and each
 * setter overwrites it, with no checks or copies.
 */
package com.drabetro.cloud.kitchen.material.entity;

import com.drabetro.cloud.kitchen.entity.PageEntity;
import com.drabetro.cloud.kitchen.nickupload.BaseUploadEntity;

import java.util.List;

/**
 * A page of the material library: folders and files of one folder, or search results.
 */
public class MaterialListEntity extends PageEntity<MaterialListEntity.MaterialListItemEntity> {

    /**
     * One folder or file of the material library. It is also a row of the upload manager, shown
     * there as an uploaded item. selected is the list's own check state.
     */
    public static class MaterialListItemEntity extends BaseUploadEntity {
        private int id;
        private String file_name;
        /**
         * file_type is kept as the raw int, and this class attaches no meaning to its values.
         */
        private int file_type;
        private String file_ext;
        private String file_mime;
        /**
         * An int tops out at 2147483647, so a larger size cannot be held here.
         */
        private int file_size;
        private int duration;
        private String cover;
        private String created_at;
        private int is_share;
        /**
         * The getters of keyswords and pretrials return the stored list itself, so a caller's
         * edits change this item. The setters keep the caller's list as given and accept null.
         */
        private List<String> keyswords;
        private List<String> pretrials;
        private String qiniu_file_name;
        /**
         * Starts false and changes only through setSelected. Nothing else in this class reads or
         * resets it.
         */
        private boolean selected;

        /**
         * Leaves every field at its Java default: ints 0, strings and lists null, selected false.
         */
        public MaterialListItemEntity() {
        }

        /**
         * A folder known only by id and name, such as the root crumb (id 0).
         */
        public MaterialListItemEntity(int id, String file_name) {
            // All other fields stay at their defaults, so for such a folder getFile_type() gives 0
            // and getCover() gives null.
            this.id = id;
            this.file_name = file_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public int getFile_type() {
            return file_type;
        }

        public void setFile_type(int file_type) {
            this.file_type = file_type;
        }

        public String getFile_ext() {
            return file_ext;
        }

        public void setFile_ext(String file_ext) {
            this.file_ext = file_ext;
        }

        public String getFile_mime() {
            return file_mime;
        }

        public void setFile_mime(String file_mime) {
            this.file_mime = file_mime;
        }

        public int getFile_size() {
            return file_size;
        }

        public void setFile_size(int file_size) {
            this.file_size = file_size;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getIs_share() {
            return is_share;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public List<String> getKeyswords() {
            return keyswords;
        }

        public void setKeyswords(List<String> keyswords) {
            this.keyswords = keyswords;
        }

        public List<String> getPretrials() {
            return pretrials;
        }

        public void setPretrials(List<String> pretrials) {
            this.pretrials = pretrials;
        }

        public String getQiniu_file_name() {
            return qiniu_file_name;
        }

        public void setQiniu_file_name(String qiniu_file_name) {
            this.qiniu_file_name = qiniu_file_name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
