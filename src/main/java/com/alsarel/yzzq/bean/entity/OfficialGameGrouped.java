/*
 * Represents one group of a competition as a group code plus a list of nested Team rows, each row
 * holding standings values as Strings. Both levels use @JsonKey fields with get/set pairs, and
 * Team adds a four-argument constructor for building rows directly.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

import java.util.List;

public class OfficialGameGrouped {
	@JsonKey
	private String GroupCode;//组别
	@JsonKey
	private List<Team>Teams;
	
	
	
	public String getGroupCode() {
		return GroupCode;
	}
	public void setGroupCode(String groupCode) {
		GroupCode = groupCode;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this object.
	 * It is null until setTeams runs.
	 */
	public List<Team> getTeams() {
		return Teams;
	}
	public void setTeams(List<Team> teams) {
		Teams = teams;
	}

	public static class Team{
		@JsonKey
		private String TeamName;//队名
		@JsonKey
		private String WinCount;//胜负
		@JsonKey
		private String Goaldifference;//净胜球数
		@JsonKey
		private String Ranking;//排名
		/**
		 * Leaves all four fields null, for code that fills them through setters afterwards.
		 */
		public Team(){}
		/**
		 * Argument order is name, win count, goal difference, ranking. For example, new Team("A",
		 * "3", "+5", "1") sets WinCount to "3" and Ranking to "1".
		 */
		public Team(String teamName, String winD, String goalD, String rank) {
			super();
			TeamName = teamName;
			WinCount = winD;
			Goaldifference = goalD;
			Ranking = rank;
		}
		public String getTeamName() {
			return TeamName;
		}
		public void setTeamName(String teamName) {
			TeamName = teamName;
		}
		public String getGoaldifference() {
			return Goaldifference;
		}
		public void setGoaldifference(String goaldifference) {
			Goaldifference = goaldifference;
		}
		public String getWinCount() {
			return WinCount;
		}
		public void setWinCount(String winCount) {
			WinCount = winCount;
		}
		public String getRanking() {
			return Ranking;
		}
		public void setRanking(String ranking) {
			Ranking = ranking;
		}
		
		
	}
}
