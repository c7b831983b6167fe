/*
 * One activity list row filled from JSON through its @JsonKey fields. It is read-only after
 * parsing, and every field, PublishTime included, stays the raw string the reply sent.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 活动列表项
 */
public class ActivityList {

	@JsonKey
	private String ID;
	@JsonKey
	private String Title;
	@JsonKey
	private String Abstract;
	@JsonKey
	private String Image;
	@JsonKey
	private String PublishTime;

	public String getID() {
		return ID;
	}
	public String getTitle() {
		return Title;
	}
	public String getAbstract() {
		return Abstract;
	}
	public String getImage() {
		return Image;
	}
	public String getPublishTime() {
		return PublishTime;
	}

}
