/*
 * Holder for one item with an id, title, content, source, creation time and reply count, plus two
 * fixed comment slots, each with a name, content and time. All values are strings with plain
 * getters and setters and no logic.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class OfficalGameSpotDetail {

	@JsonKey
	private String             ID;

	@JsonKey
	private String             Title;

	@JsonKey
	private String             Content;

	@JsonKey
	private String			   Source;

	@JsonKey
	private String             CreateTime;

	/**
	 * Reply count kept as a string; parse it before any arithmetic or numeric comparison.
	 */
	@JsonKey
	private String             ReplyNums;

	/**
	 * The fields suffixed 1 and 2 form two fixed slots rather than a list, so a third comment has
	 * no place here. The three fields of each slot are set independently and may be only partly
	 * filled.
	 */
	@JsonKey
	private String             CommentName1;

	@JsonKey
	private String             Content1;

	@JsonKey
	private String 			   CreateTime1;

	@JsonKey
	private String             CommentName2;

	@JsonKey
	private String             Content2;

	@JsonKey
	private String             CreateTime2;

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getReplyNums() {
		return ReplyNums;
	}
	public void setReplyNums(String replyNums) {
		ReplyNums = replyNums;
	}
	public String getCommentName1() {
		return CommentName1;
	}
	public void setCommentName1(String commentName1) {
		CommentName1 = commentName1;
	}
	public String getContent1() {
		return Content1;
	}
	public void setContent1(String content1) {
		Content1 = content1;
	}
	public String getCreateTime1() {
		return CreateTime1;
	}
	public void setCreateTime1(String createTime1) {
		CreateTime1 = createTime1;
	}
	public String getCommentName2() {
		return CommentName2;
	}
	public void setCommentName2(String commentName2) {
		CommentName2 = commentName2;
	}
	public String getContent2() {
		return Content2;
	}
	public void setContent2(String content2) {
		Content2 = content2;
	}
	public String getCreateTime2() {
		return CreateTime2;
	}
	public void setCreateTime2(String createTime2) {
		CreateTime2 = createTime2;
	}

}
