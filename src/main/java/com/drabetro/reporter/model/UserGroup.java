/*
 * Serializable record of a chat group: its id and name, image URIs, creator, sort letters, the
 * user's role and display name, a timestamp and a list of Friend members. The constructors fill
 * growing subsets of these fields. setId is the one setter with a side effect: it also rewrites
 * group_id as the decimal text of the number.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

public class UserGroup implements Serializable {

	private String group_id;

	private String group_name;

	private String portraitUri;

	private String group_logo;

	private String letters;

	private String created_by;// 创建人id

	private String createdby;// 创建人

	/**
	 * Boxed Long, so it stays null unless set. Code that unboxes getTimestamp() into a long throws
	 * NullPointerException in that case.
	 */
	private Long timestamp;

	private String role;

	private String displayName;

	/**
	 * Numeric id, 0 until setId is called. The constructors set only group_id, so id and group_id
	 * can disagree.
	 */
	private int id;

	private List<Friend> memberList;

	public UserGroup()
	{
	}

	public UserGroup(String group_id)
	{
		this.group_id = group_id;
	}

	/**
	 * Sets id, name and portrait. Role, display name, timestamp, logo and members stay null.
	 */
	public UserGroup(String group_id, String group_name, String portraitUri)
	{
		this.group_id = group_id;
		this.group_name = group_name;
		this.portraitUri = portraitUri;
	}

	/**
	 * Sets everything the three-argument constructor sets, plus display name, role and timestamp.
	 * Creator, logo, letters and member list are left null.
	 */
	public UserGroup(String group_id, String group_name, String portraitUri, String displayName, String role,
			Long timestamp)
	{
		this.group_id = group_id;
		this.group_name = group_name;
		this.portraitUri = portraitUri;
		this.displayName = displayName;
		this.role = role;
		this.timestamp = timestamp;
	}

	public String getCreated_by()
	{
		return created_by;
	}

	public String getCreatedby()
	{
		return createdby;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getGroup_id()
	{
		return group_id;
	}

	public String getGroup_logo()
	{
		return group_logo;
	}

	public String getGroup_name()
	{
		return group_name;
	}

	public int getId()
	{
		return id;
	}

	public String getLetters()
	{
		return letters;
	}

	/**
	 * Returns the stored list reference, so changes made through it change this group's members.
	 */
	public List<Friend> getMemberList()
	{
		return memberList;
	}

	public String getPortraitUri()
	{
		return portraitUri;
	}

	public String getRole()
	{
		return role;
	}

	public Long getTimestamp()
	{
		return timestamp;
	}

	public void setCreated_by(String created_by)
	{
		this.created_by = created_by;
	}

	public void setCreatedby(String createdby)
	{
		this.createdby = createdby;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public void setGroup_id(String group_id)
	{
		this.group_id = group_id;
	}

	public void setGroup_logo(String group_logo)
	{
		this.group_logo = group_logo;
	}

	public void setGroup_name(String group_name)
	{
		this.group_name = group_name;
	}

	/**
	 * Keeps the two ids in step in this direction only. For example, setId(42) sets id to 42 and
	 * group_id to "42", while setGroup_id("7") leaves id unchanged.
	 */
	public void setId(int id)
	{
		this.id = id;
		this.group_id = "" + id;
	}

	public void setLetters(String letters)
	{
		this.letters = letters;
	}

	public void setMemberList(List<Friend> memberList)
	{
		this.memberList = memberList;
	}

	public void setPortraitUri(String portraitUri)
	{
		this.portraitUri = portraitUri;
	}

	public void setRole(String role)
	{
		this.role = role;
	}

	public void setTimestamp(Long timestamp)
	{
		this.timestamp = timestamp;
	}



}
