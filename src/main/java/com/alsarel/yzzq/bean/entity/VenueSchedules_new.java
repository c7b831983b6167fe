/*
 * Seven-field data holder for a venue slot, with the same @JsonKey-tagged game id, gym name, turf
 * text, begin and end time, charge and order flag as VenueSchedules, but with no logo, futsal or
 * date. Unlike VenueSchedules it does not implement Serializable.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class VenueSchedules_new {
	@JsonKey
	private String GameId;
	@JsonKey
	private String GymnasiumName;
	@JsonKey
	private String TurfStr;
	@JsonKey
	private String BeginTime;
	@JsonKey
	private String EndTime;
	@JsonKey
	private String Charges;
	/**
	 * Boxed Boolean: null until set, so callers must check it before unboxing.
	 */
	@JsonKey
	private Boolean CanOrder;
	public String getGameId() {
		return this.GameId;
	}
	public void setGameId(String gameId) {
		this.GameId = gameId;
	}
	public String getGymnasiumName() {
		return this.GymnasiumName;
	}
	public void setGymnasiumName(String gymnasiumName) {
		this.GymnasiumName = gymnasiumName;
	}
	public String getTurfStr() {
		return this.TurfStr;
	}
	public void setTurfStr(String turfStr) {
		this.TurfStr = turfStr;
	}
	public String getBeginTime() {
		return this.BeginTime;
	}
	public void setBeginTime(String beginTime) {
		this.BeginTime = beginTime;
	}
	public String getEndTime() {
		return this.EndTime;
	}
	public void setEndTime(String endTime) {
		this.EndTime = endTime;
	}
	public String getCharges() {
		return this.Charges;
	}
	public void setCharges(String charges) {
		this.Charges = charges;
	}
	public Boolean getCanOrder() {
		return this.CanOrder;
	}
	public void setCanOrder(Boolean canOrder) {
		this.CanOrder = canOrder;
	}
}
