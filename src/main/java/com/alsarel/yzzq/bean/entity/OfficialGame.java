/*
 * One event list row parsed from JSON by field name; QualifyingId is the key the row carries, and
 * all four fields are read-only text.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 赛事列表项
 */
public class OfficialGame {

	@JsonKey
	private String QualifyingId;
	@JsonKey
	private String Title;
	@JsonKey
	private String Description;
	@JsonKey
	private String Thumbnail;

	public String getQualifyingId() {
		return QualifyingId;
	}
	public String getTitle() {
		return Title;
	}
	public String getDescription() {
		return Description;
	}
	public String getThumbnail() {
		return Thumbnail;
	}

}
