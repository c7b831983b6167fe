/*
 * Full venue record parsed from JSON that adds Abstract and Event to the list row's fields; those
 * two are also the only fields that can be replaced after parsing.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 场馆详情
 */
public class VenueDetail {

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
	 * Boolean, so it is null when the reply omits it and callers must check before unboxing.
	 */
	@JsonKey
	private Boolean FieldConditions;
	@JsonKey
	private String Logo;
	@JsonKey
	private String Abstract;
	@JsonKey
	private String Event;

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
	public String getAbstract() {
		return Abstract;
	}
	public void setAbstract(String abstracts) {
		Abstract = abstracts;
	}
	public String getEvent() {
		return Event;
	}
	public void setEvent(String event) {
		Event = event;
	}

}
