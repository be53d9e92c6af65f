/*
 * Represents one row of the workbench list. It is either a header row carrying a WorkbenchHeader
 * or a named module with a list of WorkbenchItem entries and an isMore flag. The constructor used
 * decides which kind is built: the header constructor leaves name and list null, and the others
 * leave header null. No constructor sets type, so it stays null until setType is called.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

/**
 * 工作台的 item中 list的item
 */
public class WorkbenchModuleItemEntity implements Serializable {
	private String type;// 类型

	private String name;// 名称

	private List<WorkbenchItem> list;// 配置列表

	/**
	 * 如果是头部 则是头部的数据，否则为null 1、滚动通知 2、任务 3、天气这样导致普通item多余了但是RecylerView具有复用
	 * 
	 */
	private WorkbenchHeader header;

	/**
	 * False unless set through the three-argument constructor or setMore.
	 */
	private boolean isMore;

	public WorkbenchModuleItemEntity() {
	}

	/**
	 * Builds a header row. Name, list and type stay null, and isMore stays false.
	 */
	public WorkbenchModuleItemEntity(WorkbenchHeader header) {
		this.header = header;
	}

	/**
	 * Builds a module row with isMore false and header null.
	 */
	public WorkbenchModuleItemEntity(String name, List<WorkbenchItem> list) {
		this.name = name;
		this.list = list;
	}

	/**
	 * Same as the two-argument constructor, but it also sets isMore.
	 */
	public WorkbenchModuleItemEntity(boolean isMore, String name, List<WorkbenchItem> list) {
		this.isMore = isMore;
		this.name = name;
		this.list = list;
	}
	public WorkbenchHeader getHeader() {
		return header;
	}

	/**
	 * Returns the stored list reference, so edits made through it affect this row.
	 */
	public List<WorkbenchItem> getList() {
		return list;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setHeader(WorkbenchHeader header) {
		this.header = header;
	}
	public void setList(List<WorkbenchItem> list) {
		this.list = list;
	}
	
	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
	public void setName(String name) {
		this.name = name;
	}


	public void setType(String type) {
		this.type = type;
	}

}
