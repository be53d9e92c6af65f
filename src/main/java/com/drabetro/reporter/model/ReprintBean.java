/*
 * Describes one reprint record: its source, site, link, status, numeric and formatted creation
 * values, content id, thumbnail path, creator, error text, collect link and title. It is the
 * element type of ReprintEntity's data list and implements Serializable like that class. The
 * accessors do no conversion or validation.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

public class ReprintBean implements Serializable
{


    /**
     * source : appcollect
     * siteid : 5
     * url : http://192.168.100.251:7071/rc/newsedit.aspx?cataid=8&id=7527
     * status : 3
     * created : 1513157807
     * contentid : 7527
     * thumb : /userfiles/images/20171213/11/b4c999a2e4514044.jpg
     */

    private String source;
    private int siteid;
    private String url;
    private int status;
    /**
     * created is a long while createdformat is a separate String. Setting one does not update the
     * other, so code that shows a formatted time must fill createdformat itself.
     */
    private long created;
    private int contentid;
    /**
     * Going by the sample above, thumb is a site-relative path rather than a full address, and
     * joining it to a host is left to the caller.
     */
    private String thumb;
    /**
     * createdby does not appear in the sample above; it stays 0 until set.
     */
    private int createdby;

    public String getCreatedformat() {
        return createdformat;
    }

    public void setCreatedformat(String createdformat) {
        this.createdformat = createdformat;
    }

    private String createdformat;

    private String collecturl;

    public String getErrorinfo() {
        return errorinfo;
    }

    public void setErrorinfo(String errorinfo) {
        this.errorinfo = errorinfo;
    }

    private String errorinfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;


    public String getSource()
    {
        return source;
    }

    public int getSiteid()
    {
        return siteid;
    }

    public String getUrl()
    {
        return url;
    }

    public int getStatus()
    {
        return status;
    }

    public long getCreated()
    {
        return created;
    }

    public int getContentid()
    {
        return contentid;
    }

    public String getThumb()
    {
        return thumb;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setSiteid(int siteid)
    {
        this.siteid = siteid;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setCreated(long created)
    {
        this.created = created;
    }

    public void setContentid(int contentid)
    {
        this.contentid = contentid;
    }

    public void setThumb(String thumb)
    {
        this.thumb = thumb;
    }

    public String getCollecturl() {
        return collecturl;
    }

    public void setCollecturl(String collecturl) {
        this.collecturl = collecturl;
    }

    public int getCreatedby() {
        return createdby;
    }

    public void setCreatedby(int createdby) {
        this.createdby = createdby;
    }
}
