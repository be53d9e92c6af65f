/*
 * Holds a list of items on top of BaseResultEntity. Each item has an id, name, creation text,
 * thumbnail, playlist fields, a list of date strings, two video strings and a Rate with two ints.
 * Both nested types are non-static inner classes, so a TvLiveItem needs a TvLivesEntity instance
 * and a Rate needs a TvLiveItem.
 */
package com.drabetro.reporter.model;

import com.drabetro.ctmediacloud.base.BaseResultEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 电视台集合
 */
public class TvLivesEntity extends BaseResultEntity {
	private List<TvLiveItem> list;
	/**
	 * Fixed at 1, so the serialized version stays the same until this value is edited by hand.
	 */
	private static final long serialVersionUID = 1L;

	public class TvLiveItem implements Serializable{
		private static final long serialVersionUID = 1L;
		private int id;
		private String name;
		private String created;
		private String thumb;
		private String current_playlist;
		/**
		 * current_date is an int while date holds strings; nothing here relates the two, and
		 * current_playlist is likewise an unrelated string.
		 */
		private int current_date;
		/**
		 * has_playlist is set independently of current_playlist, so a true value does not ensure
		 * that string is non-null.
		 */
		private boolean has_playlist;
		private List<String> date;
		private String video;
		private String video_hd;
		private Rate rate;

		public String getCreated() {
			return created;
		}

		public int getCurrent_date() {
			return current_date;
		}

		public String getCurrent_playlist() {
			return current_playlist;
		}

		/**
		 * Returns the stored list itself, so changes made through it change this item.
		 */
		public List<String> getDate() {
			return date;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public Rate getRate() {
			return rate;
		}

		public String getThumb() {
			return thumb;
		}

		public String getVideo() {
			return video;
		}

		public String getVideo_hd() {
			return video_hd;
		}

		public boolean isHas_playlist() {
			return has_playlist;
		}

		public void setCreated(String created) {
			this.created = created;
		}

		public void setCurrent_date(int current_date) {
			this.current_date = current_date;
		}

		public void setCurrent_playlist(String current_playlist) {
			this.current_playlist = current_playlist;
		}

		public void setDate(List<String> date) {
			this.date = date;
		}

		public void setHas_playlist(boolean has_playlist) {
			this.has_playlist = has_playlist;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRate(Rate rate) {
			this.rate = rate;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public void setVideo(String video) {
			this.video = video;
		}

		public void setVideo_hd(String video_hd) {
			this.video_hd = video_hd;
		}

		/**
		 * Plain pair of ints that start at 0; serializing a Rate also writes its enclosing
		 * TvLiveItem.
		 */
		public class Rate implements Serializable {
			private static final long serialVersionUID = 1L;
			private int x;
			private int y;

			public int getX() {
				return x;
			}

			public int getY() {
				return y;
			}

			public void setX(int x) {
				this.x = x;
			}

			public void setY(int y) {
				this.y = y;
			}
		}

	}

	public List<TvLiveItem> getList() {
		return list;
	}

	public void setList(List<TvLiveItem> list) {
		this.list = list;
	}
}
