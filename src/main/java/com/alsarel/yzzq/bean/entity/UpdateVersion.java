/*
 * Update check reply parsed from JSON: the new version's text, its download link and whether
 * updating is required, the last reading false if absent.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 版本更新信息。Code is the version code as text.
 */
public class UpdateVersion {

	@JsonKey
	private String Code;
	@JsonKey
	private String Description;
	@JsonKey
	private String DownloadUrl;
	@JsonKey
	private boolean IsRequired;

	public String getCode() {
		return Code;
	}
	public String getDescription() {
		return Description;
	}
	public String getDownloadUrl() {
		return DownloadUrl;
	}
	public boolean getIsRequired() {
		return IsRequired;
	}

}
