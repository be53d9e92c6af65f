/*
 * Holds the reply to a video request: a boolean state flag plus a DataBean carrying a ContentBean
 * and a file name.
 */
package com.drabetro.reporter.model;

public class VideoResultEntity {

	private boolean state;
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public boolean isState() {
		return state;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	/**
	 * Static nested class, so it can be created without an outer VideoResultEntity instance.
	 */
	public static class DataBean {

		private ContentBean content;
		private String filename;

		public ContentBean getContent() {
			return content;
		}

		public String getFilename() {
			return filename;
		}

		public void setContent(ContentBean content) {
			this.content = content;
		}

		public void setFilename(String filename) {
			this.filename = filename;
		}

	}
}
