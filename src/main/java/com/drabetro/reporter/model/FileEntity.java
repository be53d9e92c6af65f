/*
 * Describes one file with ids, url, local path, thumbnail, time, offset, a message and a nested
 * data object, and implements Parcelable so it can be passed through Android parcels. Only
 * file_identifier, url, id and path are written to and read from the parcel, so after a round trip
 * the other fields come back as null or 0. createFromParcel must read the strings in exactly the
 * order writeToParcel writes them.
 */
package com.drabetro.reporter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FileEntity implements android.os.Parcelable {

    private String id;
    private String vid;
    private String url;
    private String path;
    private String thumb;
    private String time;
    private int offset;
    private String file_identifier;
    public String message;
    public FileNewEntityData data;

    /**
     * A non-static inner class, so each instance needs an enclosing FileEntity to be created; its
     * fields are public and also have accessors.
     */
    public class FileNewEntityData {
        public String type;
        public String state;
        public String vid;

        public String getState() {
            return state;
        }

        public String getType() {
            return type;
        }

        public String getVid() {
            return vid;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }

    public FileNewEntityData getData() {
        return data;
    }

    public String getFile_identifier() {
        return file_identifier;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getOffset() {
        return offset;
    }

    public String getPath() {
        return path;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    public void setData(FileNewEntityData data) {
        this.data = data;
    }

    public void setFile_identifier(String file_identifier) {
        this.file_identifier = file_identifier;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is file_identifier, url, id, path; adding a field means writing it here and
        // reading it at the same position in createFromParcel, or every later read shifts.
        dest.writeString(file_identifier);
        dest.writeString(url);
        dest.writeString(id);
        dest.writeString(path);
    }

    public static final Parcelable.Creator<FileEntity> CREATOR = new Parcelable.Creator<FileEntity>() {
        public FileEntity createFromParcel(Parcel source) {
            // read in the same order as writeToParcel
            FileEntity entity = new FileEntity();
            entity.setFile_identifier(source.readString());
            entity.setUrl(source.readString());
            entity.setId(source.readString());
            entity.setPath(source.readString());
            return entity;
        }

        // Returns an array of the given size whose slots are all null.
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };
}
