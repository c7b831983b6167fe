/*
 * Holds one row of a post listing. It has the same id, creator, title, pinned flag, reply count,
 * author, level, time and content fields as the detail form, without the avatar but with a default
 * image index. Every field is a @JsonKey String with a plain getter and setter.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class PostsList {

	@JsonKey
	private String ID;//帖子id
	@JsonKey
	private String Creater;//发帖人昵称
	@JsonKey
	private String Title;//帖子标题
	@JsonKey
	private String IsTop;//是否置顶
	@JsonKey
	private String ReplyNums;//回复数
	@JsonKey
	private String AuthorLevel;//楼主等级
	@JsonKey
	private String Author;//楼主昵称
	@JsonKey
	private String CreateTime;//创建时间
	@JsonKey
	private String Content;//内容
	/**
	 * DefalutImage stores an index as a String, so it must be parsed before use as a number. It is
	 * null when unset.
	 */
	@JsonKey
	private String DefalutImage;//默认图片下标
	
	
	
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
	public String getDefalutImage() {
		return DefalutImage;
	}
	public void setDefalutImage(String defalutImage) {
		DefalutImage = defalutImage;
	}
	

}
