/*
 * Serializable record of one official event, with seven string fields for its ids, texts,
 * thumbnail and enroll code, each exposed by a plain getter and setter.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

import java.io.Serializable;

public class OfficialGameDetail implements Serializable {

	/**
	 * Fixed version id: serialized instances stay readable while it is unchanged. Adding fields
	 * does not by itself break reading older data, because fields absent from the stream default
	 * to null.
	 */
	private static final long serialVersionUID = -7702991171906463853L;
	@JsonKey
	private String             QualifyingId;//  正赛编号
	@JsonKey
	private String             Title;//  赛事名称
	@JsonKey
	private String             Description;// 赛事描述
	@JsonKey
	private String             Thumbnail;//  赛事缩略图
	@JsonKey
	private String             Detail;//     赛事详情
	@JsonKey
	private String             Notice;//  赛事须知
	@JsonKey
	private String             EnrollCode;//  报名码

	public String getQualifyingId() {
		return QualifyingId;
	}
	public void setQualifyingId(String qualifyingId) {
		QualifyingId = qualifyingId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getThumbnail() {
		return Thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getNotice() {
		return Notice;
	}
	public void setNotice(String notice) {
		Notice = notice;
	}
	public String getEnrollCode() {
		return EnrollCode;
	}
	public void setEnrollCode(String enrollCode) {
		EnrollCode = enrollCode;
	}

}
