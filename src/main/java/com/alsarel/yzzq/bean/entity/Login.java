/*
 * Logged-in user record: the JSON reply fills the @JsonKey fields, then the app edits the profile
 * through the setters and keeps the whole object as the current session. Getters and setters go
 * straight to the fields with no checks, so any value, null included, is stored exactly as given.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

import java.io.Serializable;

/**
 * 登录用户信息。Serializable: StorageUtil keeps it with ObjectOutputStream. Password is not in the
 * reply; the app sets it after logging in.
 */
public class Login implements Serializable {

	/**
	 * Serialized copies are read back under this UID; keeping it while adding fields lets older
	 * saved objects still load, with the new fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	@JsonKey
	private String ID;
	@JsonKey
	private String Name;
	/**
	 * Boolean rather than boolean, so a reply without Sex leaves it null and callers must check
	 * before unboxing.
	 */
	@JsonKey
	private Boolean Sex;
	@JsonKey
	private String Birthday;
	@JsonKey
	private String Position;
	@JsonKey
	private String Number;
	@JsonKey
	private String City;
	@JsonKey
	private String Area;
	@JsonKey
	private String Signature;
	@JsonKey
	private String ProfessionalLevel;
	@JsonKey
	private String Head;
	@JsonKey
	private String Badget;
	@JsonKey
	private String TeamId;
	@JsonKey
	private String TeamName;
	@JsonKey
	private String Star;
	/**
	 * Primitive, so it reads false when the reply omits it; the same holds for PayPwdSetted.
	 */
	@JsonKey
	private boolean IsTeamLeader;
	@JsonKey
	private String CompetitionTimes;
	@JsonKey
	private String Goals;
	@JsonKey
	private String Assists;
	@JsonKey
	private String Fighting;
	@JsonKey
	private boolean PayPwdSetted;
	/**
	 * Nullable like Sex: null means the reply did not say.
	 */
	@JsonKey
	private Boolean AllowPush;
	private String Password;

	public String getID() {
		return ID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public Boolean getSex() {
		return Sex;
	}
	public void setSex(Boolean sex) {
		Sex = sex;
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
	public String getNumber() {
		return Number;
	}
	public void setNumber(String number) {
		Number = number;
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
	public String getSignature() {
		return Signature;
	}
	public void setSignature(String signature) {
		Signature = signature;
	}
	public String getProfessionalLevel() {
		return ProfessionalLevel;
	}
	public void setProfessionalLevel(String professionalLevel) {
		ProfessionalLevel = professionalLevel;
	}
	public String getHead() {
		return Head;
	}
	public void setHead(String head) {
		Head = head;
	}
	public void setBadget(String badget) {
		Badget = badget;
	}
	public String getTeamId() {
		return TeamId;
	}
	public void setTeamId(String teamId) {
		TeamId = teamId;
	}
	public void setTeamName(String teamName) {
		TeamName = teamName;
	}
	public void setStar(String star) {
		Star = star;
	}
	/**
	 * Named getIs... to match the field, and returns the primitive, so it is never null.
	 */
	public boolean getIsTeamLeader() {
		return IsTeamLeader;
	}
	public void setIsTeamLeader(boolean isTeamLeader) {
		IsTeamLeader = isTeamLeader;
	}
	public String getCompetitionTimes() {
		return CompetitionTimes;
	}
	public String getGoals() {
		return Goals;
	}
	public String getAssists() {
		return Assists;
	}
	public String getFighting() {
		return Fighting;
	}
	public boolean getPayPwdSetted() {
		return PayPwdSetted;
	}
	public void setPayPwdSetted(boolean payPwdSetted) {
		PayPwdSetted = payPwdSetted;
	}
	public Boolean getAllowPush() {
		return AllowPush;
	}
	public void setAllowPush(Boolean allowPush) {
		AllowPush = allowPush;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}

}
