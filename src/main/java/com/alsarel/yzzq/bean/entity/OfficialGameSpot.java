/*
 * One event highlight row parsed from JSON; ReplyNums is a primitive int that reads 0 when the
 * reply omits it.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 赛事花絮列表项
 */
public class OfficialGameSpot {

	@JsonKey
	private String ID;
	@JsonKey
	private String Title;
	@JsonKey
	private String Abstract;
	@JsonKey
	private String DefalutImage;
	@JsonKey
	private int ReplyNums;

	public String getID() {
		return ID;
	}
	public String getTitle() {
		return Title;
	}
	public String getAbstract() {
		return Abstract;
	}
	public String getDefalutImage() {
		return DefalutImage;
	}
	public int getReplyNums() {
		return ReplyNums;
	}
	/**
	 * The only setter, so the reply count can be changed after parsing while every other field
	 * stays as received.
	 */
	public void setReplyNums(int replyNums) {
		ReplyNums = replyNums;
	}

}
