/*
 * Holds the voice fields returned by the IM server: a server id, a file value, an int time and a
 * type string. file is typed as a plain String, so any structure inside it is left to the caller
 * to parse. Every field is null or 0 until its setter runs.
 */
package com.drabetro.reporter.model;

/**
 * IM 服务器返回数据  voiceDrt参数封装类
 */

public class RejectVoiceEntity
{

    /**
     * serverId : 123456
     * file : {"pid":0,"width":0,"name":"远程访问-AllView","userid":"","path":"/userfiles/images/20170803/13/d38b1822144327f6.jpg","height":0,"siteid":5,"previewurl":"http://192.168.1.231/Userfiles/media/ac3d598c8a194bd6a51df530d844d757/5/20170711/3c3fd82bfdbf.mp3","type":"image"}
     * time : 15
     * type : voice
     */

    private String serverId;
    private String file;
    private int time;
    private String type;

    public String getFile()
    {
        return file;
    }

    public String getServerId()
    {
        return serverId;
    }

    public int getTime()
    {
        return time;
    }

    public String getType()
    {
        return type;
    }

    public void setFile(String file)
    {
        this.file = file;
    }

    public void setServerId(String serverId)
    {
        this.serverId = serverId;
    }

    public void setTime(int time)
    {
        this.time = time;
    }

    public void setType(String type)
    {
        this.type = type;
    }


}
