/*
 * One venue list row parsed from JSON and read-only after parsing.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 场馆列表项。Days is the number of bookable days after today.
 */
public class VenueList {

	@JsonKey
	private String ID;
	@JsonKey
	private String Name;
	@JsonKey
	private String Address;
	@JsonKey
	private String Tel;
	@JsonKey
	private String OpeningHours;
	/**
	 * Boolean, so it may be null when the reply omits it.
	 */
	@JsonKey
	private Boolean FieldConditions;
	@JsonKey
	private String Logo;
	/**
	 * Primitive int, so a reply without it reads as 0 bookable days.
	 */
	@JsonKey
	private int Days;

	public String getID() {
		return ID;
	}
	public String getName() {
		return Name;
	}
	public String getAddress() {
		return Address;
	}
	public String getTel() {
		return Tel;
	}
	public String getOpeningHours() {
		return OpeningHours;
	}
	public Boolean getFieldConditions() {
		return FieldConditions;
	}
	public String getLogo() {
		return Logo;
	}
	public int getDays() {
		return Days;
	}

}
