/*
 * Holds one item to upload or share, such as a local file, a draft or a web page, along with its
 * upload and video-upload progress. Only path, type, index and name cross a Parcel. writeToParcel
 * writes them in that order, and CREATOR reads them back in the same order through the
 * three-argument constructor and then setName. Every other field comes back at its default in a
 * parceled copy, so id and url are null, counters are 0 and uploadState is 2.
 */
package com.drabetro.reporter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadFileEntity implements Parcelable {

	public static final Creator<UploadFileEntity> CREATOR = new Creator<UploadFileEntity>()
	{

		@Override
		public UploadFileEntity createFromParcel(Parcel source)
		{
			// Java evaluates arguments left to right, so the three reads take path, type and index
			// in the order writeToParcel wrote them.
			UploadFileEntity entity = new UploadFileEntity(source.readString(), source.readString(), source.readInt());
			// Name was written fourth, so it must be read after index. Reading it earlier would
			// shift every value into the wrong field.
			entity.setName(source.readString());
			return entity;
		}

		@Override
		public UploadFileEntity[] newArray(int size)
		{
			// Returns an array of nulls of the requested length. The Parcelable framework fills
			// it.
			return new UploadFileEntity[size];
		}
	};

	private String id; // 文件的id 链接地址
	private String name; // 文件名
	private String type;// 文件类型image或者是video,或者是drafts草稿，或者是web记录分享的网页数据等
	private String path; // 如果是上传那就是本地路径如果是网页数据则是网页地址Url
	private int index;
	private String url;// 网界面网址链接;
	private boolean isOpen; // 是否打开了
	private String time; // 上传时间时间戳
	private int number;
	private String content; // 文章内容，用于发布
	private String mimetype;// 文件类型
	private String filename;// 视频文件名
	/**
	 * Starts at 2 for every constructor. It is not parceled, so a copy made through CREATOR is
	 * also back at 2.
	 */
	private int uploadState = 2;// 文件上传状态
	private int uploadCount; // 上传第几个了
	private int videoCount;
	private int videoState;// 视频上传状态
	private String videoFid;
	private int videoUploadingBytes;// 上传的进度
	private String videoUrl;
	private int progress;// 上传进度

	/**
	 * Leaves every reference null and every int 0, except uploadState, which is 2.
	 */
	public UploadFileEntity()
	{

	}

	/**
	 * 本地路径
	 * 
	 * @param path
	 * @param type
	 */
	public UploadFileEntity(String path, String type)
	{
		this.type = type;
		this.path = path;
	}

	/**
	 * This is the constructor CREATOR uses, so the values it takes must match the first three
	 * values writeToParcel writes.
	 */
	public UploadFileEntity(String path, String type, int index)
	{
		this.path = path;
		this.type = type;
		this.index = index;
	}

	@Override
	public int describeContents()
	{
		// 0 says the parceled contents hold no file descriptors.
		return 0;
	}

	public String getContent()
	{
		return content;
	}

	public String getFilename()
	{
		return filename;
	}

	public String getId()
	{
		return id;
	}

	public int getIndex()
	{
		return index;
	}

	public String getMimetype()
	{
		return mimetype;
	}

	public String getName()
	{
		return name;
	}

	public int getNumber()
	{
		return number;
	}

	public String getPath()
	{
		return path;
	}

	public int getProgress()
	{
		return progress;
	}

	public String getTime()
	{
		return time;
	}

	public String getType()
	{
		return type;
	}

	public int getUploadCount()
	{
		return uploadCount;
	}

	public int getUploadState()
	{
		return uploadState;
	}

	public String getUrl()
	{
		return url;
	}

	public int getVideoCount()
	{
		return videoCount;
	}

	public String getVideoFid()
	{
		return videoFid;
	}

	public int getVideoState()
	{
		return videoState;
	}

	public int getVideoUploadingBytes()
	{
		return videoUploadingBytes;
	}

	public String getVideoUrl()
	{
		return videoUrl;
	}

	public boolean isOpen()
	{
		return isOpen;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setFilename(String filename)
	{
		this.filename = filename;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setMimetype(String mimetype)
	{
		this.mimetype = mimetype;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setNumber(int number)
	{
		this.number = number;
	}

	public void setOpen(boolean isOpen)
	{
		this.isOpen = isOpen;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setUploadCount(int uploadCount)
	{
		this.uploadCount = uploadCount;
	}

	public void setUploadState(int uploadState)
	{
		this.uploadState = uploadState;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setVideoCount(int videoCount)
	{
		this.videoCount = videoCount;
	}

	public void setVideoFid(String videoFid)
	{
		this.videoFid = videoFid;
	}

	public void setVideoState(int videoState)
	{
		this.videoState = videoState;
	}

	public void setVideoUploadingBytes(int videoUploadingBytes)
	{
		this.videoUploadingBytes = videoUploadingBytes;
	}

	public void setVideoUrl(String videoUrl)
	{
		this.videoUrl = videoUrl;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Any field added to the parcel must be written here and read in CREATOR at the same
		// position. Fields not written come back unset.
		dest.writeString(path);
		dest.writeString(type);
		dest.writeInt(index);
		dest.writeString(name);
	}

}
