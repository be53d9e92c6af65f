/*
 * Groups a named set of VideoEntity objects with one cover bitmap. The list and the bitmap are
 * null until their setters are called.
 */
package com.drabetro.reporter.model;

import android.graphics.Bitmap;

import java.util.List;

public class VideoGalleryEntity {
	
	private String name;
	
	private Bitmap bitmap;
	
	/**
	 * Stored by reference. Changes to the passed list show up through getVideos.
	 */
	private List<VideoEntity> videos;

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public String getName()
	{
		return name;
	}

	public List<VideoEntity> getVideos()
	{
		return videos;
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setVideos(List<VideoEntity> videos)
	{
		this.videos = videos;
	}

	

}
