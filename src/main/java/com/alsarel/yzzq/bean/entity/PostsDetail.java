/*
 * Holds the full view of one forum post: id, title, pinned flag, reply count, creator and author
 * names, author avatar and level, creation time and body text. All ten fields are Strings marked
 * @JsonKey, set and read through plain accessors with no parsing.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class PostsDetail {

	@JsonKey
	private String ID;//帖子ID
	/**
	 * Creater and Author are separate fields and nothing here links them, so setting one leaves
	 * the other unchanged.
	 */
	@JsonKey
	private String Creater;//楼主昵称
	@JsonKey
	private String Title;//帖子标题
	/**
	 * IsTop and ReplyNums are Strings, so a pinned test or a numeric comparison needs the caller
	 * to parse them. An unset value is null.
	 */
	@JsonKey
	private String IsTop;//是否置顶
	@JsonKey
	private String ReplyNums;//回复总数
	@JsonKey
	private String HeadImg;//楼主头像
	@JsonKey
	private String AuthorLevel;//楼主等级
	@JsonKey
	private String Author;//发帖用户昵称
	@JsonKey
	private String CreateTime;//创建时间
	@JsonKey
	private String Content;//帖子内容

	public String getID() {
		return ID;
	}


	public void setID(String iD) {
		ID = iD;
	}


	public String getCreater() {
		return Creater;
	}


	public void setCreater(String creater) {
		Creater = creater;
	}


	public String getTitle() {
		return Title;
	}


	public void setTitle(String title) {
		Title = title;
	}


	public String getIsTop() {
		return IsTop;
	}


	public void setIsTop(String isTop) {
		IsTop = isTop;
	}


	public String getReplyNums() {
		return ReplyNums;
	}


	public void setReplyNums(String replyNums) {
		ReplyNums = replyNums;
	}


	public String getHeadImg() {
		return HeadImg;
	}


	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}


	public String getAuthorLevel() {
		return AuthorLevel;
	}


	public void setAuthorLevel(String authorLevel) {
		AuthorLevel = authorLevel;
	}


	public String getAuthor() {
		return Author;
	}


	public void setAuthor(String author) {
		Author = author;
	}


	public String getCreateTime() {
		return CreateTime;
	}


	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}


	public String getContent() {
		return Content;
	}


	public void setContent(String content) {
		Content = content;
	}

}
