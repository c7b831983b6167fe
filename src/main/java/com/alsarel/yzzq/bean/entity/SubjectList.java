/*
 * One forum section row parsed from JSON; PostsNum is text rather than a number, and IsAttention
 * is a primitive that reads false when the reply leaves it out.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 论坛版块列表项
 */
public class SubjectList {

	@JsonKey
	private String ID;
	@JsonKey
	private String Name;
	@JsonKey
	private String Description;
	@JsonKey
	private String Icon;
	@JsonKey
	private String PostsNum;
	@JsonKey
	private boolean IsAttention;

	public String getID() {
		return ID;
	}
	public String getName() {
		return Name;
	}
	public String getDescription() {
		return Description;
	}
	public String getIcon() {
		return Icon;
	}
	public String getPostsNum() {
		return PostsNum;
	}
	public boolean getIsAttention() {
		return IsAttention;
	}

}
