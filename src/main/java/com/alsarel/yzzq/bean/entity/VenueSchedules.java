/*
 * Plain data holder for one bookable venue time slot: gym name, game id, begin and end time,
 * charge, whether it can be ordered, turf text and logo. Eight of its fields carry the @JsonKey
 * annotation; futsal and date do not, so in the shown code they are filled only through their
 * setters. Implementing Serializable lets an instance travel through Java serialization, for
 * example as an Intent extra.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

import java.io.Serializable;

public class VenueSchedules  implements Serializable{
	@JsonKey
	private String GymnasiumName;
	@JsonKey
	private String GameId;
	@JsonKey
	private String BeginTime;
	@JsonKey
	private String EndTime;
	@JsonKey
	private String Charges;
	/**
	 * Boxed Boolean, so it stays null until set and unboxing it unchecked would throw a
	 * NullPointerException.
	 */
	@JsonKey
	private Boolean CanOrder;
	private String futsal;
	@JsonKey
	private String TurfStr;
	private String date;
	@JsonKey
	private String Logo;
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
	public String getGameId() {
		return this.GameId;
	}
	public void setGameId(String gameId) {
		this.GameId = gameId;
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
	public String getFutsal() {
		return futsal;
	}
	public void setFutsal(String futsal) {
		this.futsal = futsal;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
}
