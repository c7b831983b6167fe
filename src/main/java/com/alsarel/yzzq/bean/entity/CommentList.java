/*
 * One comment row parsed from JSON by field name; it is read-only, and Head and CreateTime stay
 * the unconverted strings from the reply.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 评论列表项
 */
public class CommentList {

	@JsonKey
	private String Name;
	@JsonKey
	private String Head;
	@JsonKey
	private String Content;
	@JsonKey
	private String CreateTime;

	public String getName() {
		return Name;
	}
	public String getHead() {
		return Head;
	}
	public String getContent() {
		return Content;
	}
	public String getCreateTime() {
		return CreateTime;
	}

}
