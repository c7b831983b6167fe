/*
 * Holds one player's record for a single match. It carries the match time, venue, both teams'
 * badge values and names, the score String and the competition name, plus the player's goals,
 * assists and appearance count as Integers. Each field is marked @JsonKey and has an unchecked
 * get/set pair.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class PlayerRecords {
    @JsonKey
    private String PlayingTime;//比赛时间
    @JsonKey
    private String GymnasiumName;//比赛场馆
    @JsonKey
    private String Team1Badget;//主队队徽
    @JsonKey
    private String Team1Name;//主队队名
    @JsonKey
    private String Team2Badget;//客队队徽
    @JsonKey
    private String Team2Name;//客队队名
    /**
     * Scroe is one String for both sides, unlike the Integer statistics, and is never parsed here.
     */
    @JsonKey
    private String Scroe;//比分
    /**
     * Goals, Assists and Fighting are boxed Integers, so an unset value is null. Unboxing that
     * null into an int, for example in a running total, throws NullPointerException.
     */
    @JsonKey
    private Integer Goals;//进球数
    @JsonKey
    private Integer Assists;//助攻
    @JsonKey
    private Integer Fighting;//出场
    @JsonKey
    private String QualifyingName;//赛事名字
    
	public String getQualifyingName() {
		return QualifyingName;
	}
	public void setQualifyingName(String qualifyingName) {
		QualifyingName = qualifyingName;
	}
	public String getScroe() {
		return Scroe;
	}
	public void setScroe(String scroe) {
		Scroe = scroe;
	}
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
	public Integer getGoals() {
		return Goals;
	}
	public void setGoals(Integer goals) {
		Goals = goals;
	}
	
	public Integer getAssists() {
		return Assists;
	}
	public void setAssists(Integer assists) {
		Assists = assists;
	}
	public Integer getFighting() {
		return Fighting;
	}
	public void setFighting(Integer fighting) {
		Fighting = fighting;
	}
	
	/**
	 * The badge and name accessors for both teams come after the statistics ones. Each still
	 * writes only its own field, so setting one team's values never changes the other's.
	 */
	public String getTeam1Badget() {
		return Team1Badget;
	}
	public void setTeam1Badget(String team1Badget) {
		Team1Badget = team1Badget;
	}
	public String getTeam1Name() {
		return Team1Name;
	}
	public void setTeam1Name(String team1Name) {
		Team1Name = team1Name;
	}
	public String getTeam2Badget() {
		return Team2Badget;
	}
	public void setTeam2Badget(String team2Badget) {
		Team2Badget = team2Badget;
	}
	public String getTeam2Name() {
		return Team2Name;
	}
	public void setTeam2Name(String team2Name) {
		Team2Name = team2Name;
	}
    
    
}
