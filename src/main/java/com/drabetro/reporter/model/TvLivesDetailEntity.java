/*
 * Holds one date string and its list of entries on top of BaseResultEntity. Each entry has start
 * and end times, a name, a video record with three strings, and three playback flags. The entry
 * and video types are inner non-static classes, so each instance is tied to an enclosing object
 * and cannot be created on its own.
 */
package com.drabetro.reporter.model;

import com.drabetro.ctmediacloud.base.BaseResultEntity;

import java.io.Serializable;
import java.util.List;

public class TvLivesDetailEntity extends BaseResultEntity {
	private  String date;
	private List<ContentItem> list;
	/**
	 * Fixed at 1, so the serialized form's version changes only when this number is edited.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * As a non-static inner class, each item carries a hidden reference to its
	 * TvLivesDetailEntity, and Java serialization writes that enclosing object along with the
	 * item.
	 */
	public class ContentItem implements Serializable{
		private static final long serialVersionUID = 1L;
		private long starttime;
		private long endtime;
		private String name;
		private TvLiveVideo video;
		/**
		 * playing, isplayed and isCurrentPlaying are set separately; nothing here keeps them
		 * consistent with each other or with the start and end times.
		 */
		private boolean playing;
		private boolean isplayed;
		private boolean isCurrentPlaying;
		
		
		public boolean isCurrentPlaying() {
			return isCurrentPlaying;
		}

		public void setCurrentPlaying(boolean isCurrentPlaying) {
			this.isCurrentPlaying = isCurrentPlaying;
		}

		public boolean isIsplayed() {
			return isplayed;
		}

		public void setIsplayed(boolean isplayed) {
			this.isplayed = isplayed;
		}

		public long getEndtime() {
			return endtime;
		}

		public String getName() {
			return name;
		}

		public long getStarttime() {
			return starttime;
		}

		public TvLiveVideo getVideo() {
			return video;
		}

		public void setEndtime(long endtime) {
			this.endtime = endtime;
		}

		public boolean isPlaying() {
			return playing;
		}

		public void setPlaying(boolean playing) {
			this.playing = playing;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setStarttime(long starttime) {
			this.starttime = starttime;
		}

		public void setVideo(TvLiveVideo video) {
			this.video = video;
		}

		/**
		 * Nested one level deeper, so creating an instance needs an existing ContentItem.
		 */
		public class TvLiveVideo implements Serializable {
			private static final long serialVersionUID = 1L;
			private String ed;
			private String hd;
			private String sd;
			public String getEd() {
				return ed;
			}
			public String getHd() {
				return hd;
			}
			public String getSd() {
				return sd;
			}
			public void setEd(String ed) {
				this.ed = ed;
			}
			public void setHd(String hd) {
				this.hd = hd;
			}
			public void setSd(String sd) {
				this.sd = sd;
			}
		}
	}
	public String getDate() {
		return date;
	}

	public List<ContentItem> getList() {
		return list;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setList(List<ContentItem> list) {
		this.list = list;
	}
}
