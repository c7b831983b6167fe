/*
 * Holds one pitch entry: id, name, futsal flag, turf and logo, all as @JsonKey Strings with plain
 * get/set pairs and no validation.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class VenueLandsGymnasium {

	@JsonKey
	private String ID;
	@JsonKey
	private String Name;
	/**
	 * Futsal and Turf stay raw Strings with no parsing, unlike VenueBook, which also carries a
	 * separate TurfStr text field.
	 */
	@JsonKey
	private String Futsal;
	@JsonKey
	private String Turf;
	@JsonKey
	private String Logo;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getFutsal() {
		return Futsal;
	}
	public void setFutsal(String futsal) {
		Futsal = futsal;
	}
	public String getTurf() {
		return Turf;
	}
	public void setTurf(String turf) {
		Turf = turf;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	
	
}
