/*
 * Holds one match between two sides as nine private String fields, each marked @JsonKey and read
 * or written through a plain get/set pair with no checks or conversion.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * Fields come in pairs for side 1 and side 2 (badge value, name, head count), and no setter
 * touches the other side. Callers must fill both sides themselves, and any field never set reads
 * back as null.
 */
public class OfficialGameFight {
	@JsonKey
	private String PlayingTime;//比赛时间
	@JsonKey
	private String GymnasiumName;//比赛场馆
	@JsonKey
	private String Badget1;//第一队队徽
	@JsonKey
	private String Team1Name;//第一队名字
	@JsonKey
	private String Badget2;//第二队队徽
	@JsonKey
	private String Team2Name;//第二队名字
	/**
	 * The score is a single String covering both sides. This class never parses or splits it, so
	 * reading out each team's goals is left to whoever uses it.
	 */
	@JsonKey
	private String Scroe;//比分
	/**
	 * Head counts are Strings too, so comparing or summing them needs parsing first.
	 */
	@JsonKey
	private String Team1Peoples;//第一队人数
	@JsonKey
	private String Team2Peoples;//第二队人数
	
	
	
	public String getPlayingTime() {
		return PlayingTime;
	}
	public void setPlayingTime(String playingTime) {
		PlayingTime = playingTime;
	}
	public String getGymnasiumName() {
		return GymnasiumName;
	}
	public void setGymnasiumName(String gymnasiumName) {
		GymnasiumName = gymnasiumName;
	}
	public String getBadget1() {
		return Badget1;
	}
	public void setBadget1(String badget1) {
		Badget1 = badget1;
	}
	public String getTeam1Name() {
		return Team1Name;
	}
	public void setTeam1Name(String team1Name) {
		Team1Name = team1Name;
	}
	public String getBadget2() {
		return Badget2;
	}
	public void setBadget2(String badget2) {
		Badget2 = badget2;
	}
	public String getTeam2Name() {
		return Team2Name;
	}
	public void setTeam2Name(String team2Name) {
		Team2Name = team2Name;
	}
	public String getScroe() {
		return Scroe;
	}
	public void setScroe(String scroe) {
		Scroe = scroe;
	}
	public String getTeam1Peoples() {
		return Team1Peoples;
	}
	public void setTeam1Peoples(String team1Peoples) {
		Team1Peoples = team1Peoples;
	}
	public String getTeam2Peoples() {
		return Team2Peoples;
	}
	public void setTeam2Peoples(String team2Peoples) {
		Team2Peoples = team2Peoples;
	}
	
}
