/*
 * Serializable holder of three strings, a content id, a title and a name, which can be filled in
 * by the constructor or by the setters.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class TransmitEntity implements Serializable {

    /**
     * Package-private fields, so classes in the same package can change them without going through
     * the setters.
     */
    String contentid;
    String title;
    String name;

    public String getContentid() {
        return contentid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TransmitEntity(String contentid, String title, String name) {
        this.contentid = contentid;
        this.title = title;
        this.name = name;
    }

    /**
     * Declaring the three-argument constructor removes Java's implicit no-argument one. This empty
     * constructor keeps no-argument creation possible, and it leaves all three fields null.
     */
    public TransmitEntity() {
    }
}
