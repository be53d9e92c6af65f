/*
 * Holds a reply made of an int state, a version string and a nested data object carrying a file
 * string and a vid string.
 */
package com.drabetro.reporter.model;

public class UploadQueryEntity {

	private int state;

	private String version;

	private UploadQuery data;

	/**
	 * This is a non-static inner class, so Java code can create an UploadQuery only through an
	 * existing UploadQueryEntity instance.
	 */
	public class UploadQuery {

		private String file;

		private String vid;

		public String getFile()
		{
			return file;
		}

		public String getVid()
		{
			return vid;
		}

		public void setFile(String file)
		{
			this.file = file;
		}

		public void setVid(String vid)
		{
			this.vid = vid;
		}
	}

	private static final long serialVersionUID = 1;

	public UploadQuery getData()
	{
		return data;
	}

	public int getState()
	{
		return state;
	}

	public String getVersion()
	{
		return version;
	}

	public void setData(UploadQuery data)
	{
		this.data = data;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

}
