/*
 * Read-only player profile filled from JSON by its @JsonKey fields and carried between screens by
 * Java serialization. Unlike Login, it adds Level and ThisLevelExp and has no setters, so it only
 * reflects what the reply sent.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

import java.io.Serializable;

/**
 * 球员信息。Serializable: passed to SavePlayerInformationActivity in a Bundle. Sex is text
 * ("true"/"false").
 */
public class PlayerInfo implements Serializable {

	/**
	 * Serialized copies are checked against this UID when they are read back.
	 */
	private static final long serialVersionUID = 1L;

	@JsonKey
	private String ID;
	@JsonKey
	private String Name;
	/**
	 * Text, not Boolean as in Login and Register, so any check on it has to compare the strings
	 * the class comment names.
	 */
	@JsonKey
	private String Sex;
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
	/**
	 * Primitive, so a missing value reads as false.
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
	/**
	 * Level and ThisLevelExp are both kept as text; any arithmetic on them needs parsing first,
	 * and parsing a null value throws.
	 */
	@JsonKey
	private String Level;
	@JsonKey
	private String ThisLevelExp;

	public String getID() {
		return ID;
	}
	public String getName() {
		return Name;
	}
	public String getSex() {
		return Sex;
	}
	public String getBirthday() {
		return Birthday;
	}
	public String getPosition() {
		return Position;
	}
	public String getNumber() {
		return Number;
	}
	public String getCity() {
		return City;
	}
	public String getArea() {
		return Area;
	}
	public String getSignature() {
		return Signature;
	}
	public String getProfessionalLevel() {
		return ProfessionalLevel;
	}
	public String getHead() {
		return Head;
	}
	public String getBadget() {
		return Badget;
	}
	public String getTeamId() {
		return TeamId;
	}
	public boolean getIsTeamLeader() {
		return IsTeamLeader;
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
	public String getLevel() {
		return Level;
	}
	public String getThisLevelExp() {
		return ThisLevelExp;
	}

}
