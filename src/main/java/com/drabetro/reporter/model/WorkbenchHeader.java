/*
 * Carries the data shown at the top of the workbench screen: the latest notices, task counts, a
 * time value and the weather. Each part is set separately, so any of them may be missing.
 */
package com.drabetro.reporter.model;

import com.drabetro.cloud.kitchen.entity.NoticeEntity;
import com.drabetro.cloud.kitchen.entity.TaskCountEntity;
import com.drabetro.cloud.kitchen.entity.Weather;

import java.util.List;

/**
 * 工作台界面头部
 */
public class WorkbenchHeader {
	// 最新通知
	private List<NoticeEntity> noticeEntities;
	// 任务信息
	private TaskCountEntity taskCount;
	// 时间
	private long time;
	// 天气
	private Weather weather;

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<NoticeEntity> getNoticeEntities() {
		return noticeEntities;
	}

	public TaskCountEntity getTaskCount() {
		return taskCount;
	}

	/**
	 * Primitive long, so it reads 0 until setTime is called.
	 */
	public long getTime() {
		return time;
	}

	public Weather getWeather() {
		return weather;
	}

	public void setNoticeEntities(List<NoticeEntity> noticeEntities) {
		this.noticeEntities = noticeEntities;
	}

	public void setTaskCount(TaskCountEntity taskCount) {
		this.taskCount = taskCount;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setWeather(Weather weather) {
		this.weather = weather;
	}

}
