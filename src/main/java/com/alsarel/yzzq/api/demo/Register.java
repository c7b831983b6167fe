/*
 * Plain data holder for nine profile values, each field marked with @JsonKey and reached through a
 * getter and setter pair. Nothing is computed or checked here, so any value, null included, is
 * stored and returned as given.
 */
package com.alsarel.yzzq.api.demo;

import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

public class Register extends BaseEntity{

	@JsonKey
	private String Area;

	@JsonKey
	private String Birthday;

	@JsonKey
	private String City;

	@JsonKey
	private String ID;
	
	@JsonKey
	private String IsTeamLeaderShow;

	@JsonKey
	private String Position;

	/**
	 * The only non-String field; being an Integer, it may stay null, unlike a primitive int.
	 */
	@JsonKey
	private Integer ProfessionalLevel;

	/**
	 * Kept separately from ProfessionalLevel; no setter updates one from the other, so a caller
	 * that changes the level must set both itself.
	 */
	@JsonKey
	private String ProfessionalLevelShow;

	@JsonKey
	private String SexShow;

	public String getID() {
		return ID;
	}

	/**
	 * The parameter iD differs in case from the field ID, so this plain assignment reaches the
	 * field without needing this.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public String getSexShow() {
		return SexShow;
	}

	public void setSexShow(String sexShow) {
		SexShow = sexShow;
	}

	public String getIsTeamLeaderShow() {
		return IsTeamLeaderShow;
	}

	public void setIsTeamLeaderShow(String isTeamLeaderShow) {
		IsTeamLeaderShow = isTeamLeaderShow;
	}

	public String getProfessionalLevelShow() {
		return ProfessionalLevelShow;
	}

	public void setProfessionalLevelShow(String professionalLevelShow) {
		ProfessionalLevelShow = professionalLevelShow;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		Position = position;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public Integer getProfessionalLevel() {
		return ProfessionalLevel;
	}

	public void setProfessionalLevel(Integer professionalLevel) {
		ProfessionalLevel = professionalLevel;
	}

	/**
	 * Fields print in a different order from their declarations, and any unset field prints as
	 * null, for example ProfessionalLevel=null.
	 */
	@Override
	public String toString() {
		return "Register [ID=" + ID + ", SexShow=" + SexShow
				+ ", IsTeamLeaderShow=" + IsTeamLeaderShow
				+ ", ProfessionalLevelShow=" + ProfessionalLevelShow
				+ ", Birthday=" + Birthday + ", Position=" + Position
				+ ", City=" + City + ", Area=" + Area + ", ProfessionalLevel="
				+ ProfessionalLevel + "]";
	}

}
