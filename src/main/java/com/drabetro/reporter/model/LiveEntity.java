/*
 * Holds one live record as twenty private fields, each read and written only through its own
 * getter and setter, with no checks, defaults or links between fields. A new instance has null in
 * every String field and zero in every int and long field until a setter runs. The class
 * implements Serializable, so an instance can pass whole through Java serialization. Because the
 * runtime derives the serialization identity from the class shape when none is declared, adding,
 * removing or retyping a field changes that identity.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class LiveEntity implements Serializable {
    private String author;
    /**
     * created_at and updated_at are Strings, while starttime and endtime are longs; no code here
     * converts between the two forms.
     */
    private String created_at;
    private int created_by;
    private String delay_play_url;
    private String description;
    /**
     * setEndtime and setStarttime take any long, so nothing here stops an end value that is
     * smaller than the start.
     */
    private long endtime;
    /**
     * id and liveid are independent ints; setting one never changes the other.
     */
    private int id;
    private int liveid;
    private String location;
    /**
     * The int owner and the String owner_name are set separately, and this class does not keep
     * them consistent.
     */
    private int owner;
    private String owner_name;
    private String play_url;
    /**
     * record, status and type accept any int, negatives included; their meaning lies with the code
     * that reads them.
     */
    private int record;
    private long starttime;
    private int status;
    private String thumb;
    private String title;
    private int type;
    private String updated_at;
    private String url;

    public String getAuthor() {
        return this.author;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public int getCreated_by() {
        return this.created_by;
    }

    public String getDelay_play_url() {
        return this.delay_play_url;
    }

    public String getDescription() {
        return this.description;
    }

    public long getEndtime() {
        return this.endtime;
    }

    public int getId() {
        return this.id;
    }

    public int getLiveid() {
        return this.liveid;
    }

    public String getLocation() {
        return this.location;
    }

    public int getOwner() {
        return this.owner;
    }

    public String getOwner_name() {
        return this.owner_name;
    }

    public String getPlay_url() {
        return this.play_url;
    }

    public int getRecord() {
        return this.record;
    }

    public long getStarttime() {
        return this.starttime;
    }

    public int getStatus() {
        return this.status;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setDelay_play_url(String delay_play_url) {
        this.delay_play_url = delay_play_url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
