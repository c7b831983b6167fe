/*
 * Pairs a time String with the list of VenueLandsGymnasium entries, both as @JsonKey fields with
 * plain accessors.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

import java.util.List;

public class VenueLands {

	@JsonKey
	private String NowTime;
	@JsonKey
	private List<VenueLandsGymnasium> Gymnasium;
	
	
	public String getNowTime() {
		return NowTime;
	}
	public void setNowTime(String nowTime) {
		NowTime = nowTime;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so edits to it show in this object. It is null
	 * until set.
	 */
	public List<VenueLandsGymnasium> getGymnasium() {
		return Gymnasium;
	}
	public void setGymnasium(List<VenueLandsGymnasium> gymnasium) {
		Gymnasium = gymnasium;
	}
	
	
}
