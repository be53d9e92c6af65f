/*
 * Describes one workbench entry: an app id, a jurisdictionName, a display name, an icon and an int
 * type. The icon can come as a network image URL in icon or as a resource id in iconId. Both are
 * kept, and this class does not choose between them.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;

/**
 * 工作台item
 */
public class WorkbenchItem implements Serializable {

	private int appid;

	private String jurisdictionName;

	private String name;// 名称

	private String icon;// 网络中的图片Url地址

	/**
	 * 0 until set, which is the default when no resource id has been given.
	 */
	private int iconId;//资源文件返回的实际id
	private int type;

	public WorkbenchItem() {
	}

	/**
	 * Sets only appid and jurisdictionName. Name and icon stay null, and iconId and type stay 0.
	 */
	public WorkbenchItem(int appid, String jurisdictionName) {
		this.appid = appid;
		this.jurisdictionName = jurisdictionName;
	}

	public int getAppid() {
		return appid;
	}

	public String getIcon() {
		return icon;
	}

	public int getIconId() {
		return iconId;
	}

	public String getJurisdictionName() {
		return jurisdictionName;
	}

	public String getName() {
		return name;
	}


	public int getType() {
		return type;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setJurisdictionName(String jurisdictionName) {
		this.jurisdictionName = jurisdictionName;
	}
	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

}
