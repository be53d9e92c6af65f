/*
 * Describes one image by remote URL, local path, thumbnail path, Uri, an in-memory Bitmap and a
 * number; each field is set on its own and no method derives one from another.
 */
package com.drabetro.reporter.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImageInfo {
	private String imageUrl;
	private String localPath;
	private String thumbPath;
	/**
	 * Keeps a strong reference, so the Bitmap's pixel memory stays reachable while this object is
	 * reachable; setBitmap(null) drops it.
	 */
	private Bitmap bitmap;
	/**
	 * An int, so it reads 0 until setImageNum runs.
	 */
	private int imageNum;
	private Uri uri;
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public int getImageNum() {
		return imageNum;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getLocalPath() {
		return localPath;
	}
	public String getThumbPath() {
		return thumbPath;
	}
	public Uri getUri() {
		return uri;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public void setImageNum(int imageNum) {
		this.imageNum = imageNum;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	public void setUri(Uri uri) {
		this.uri = uri;
	}
	
	
	

}
