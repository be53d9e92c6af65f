/*
 * Serializable description of one video: its path, mime type, duration and a thumbnail bitmap.
 */
package com.drabetro.reporter.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class VideoEntity implements Serializable{
	
	
	private String path;

	private String mimtype;

	private long duration;

	/**
	 * Transient, so serialization skips it and a deserialized copy has a null bitmap that must be
	 * loaded again.
	 */
	private transient Bitmap bitmap;

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public long getDuration()
	{
		return duration;
	}

	public String getMimtype()
	{
		return mimtype;
	}

	public String getPath()
	{
		return path;
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public void setMimtype(String mimtype)
	{
		this.mimtype = mimtype;
	}

	public void setPath(String path)
	{
		this.path = path;
	}


	
	
}
