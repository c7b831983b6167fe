/*
 * One competing team row parsed from JSON; the vote count and the voted flag are the only values
 * that can change after parsing.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 赛事参赛球队列表项
 */
public class TeamsForSshd {

	@JsonKey
	private String TeamId;
	@JsonKey
	private String TeamName;
	@JsonKey
	private String Badget;
	@JsonKey
	private String City;
	@JsonKey
	private String Area;
	@JsonKey
	private int TeamVote;
	@JsonKey
	private boolean IsVote;

	public String getTeamId() {
		return TeamId;
	}
	public String getTeamName() {
		return TeamName;
	}
	public String getBadget() {
		return Badget;
	}
	public String getCity() {
		return City;
	}
	public String getArea() {
		return Area;
	}
	public int getTeamVote() {
		return TeamVote;
	}
	/**
	 * Sets the count directly with no bound check, so any int, a negative one included, is kept.
	 */
	public void setTeamVote(int teamVote) {
		TeamVote = teamVote;
	}
	public boolean getIsVote() {
		return IsVote;
	}
	public void setIsVote(boolean isVote) {
		IsVote = isVote;
	}

}
