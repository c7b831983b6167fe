/*
 * One team member row parsed from JSON. The setters let Name, Head, Position, Level and the leader
 * flag be changed in place after parsing, while ID stays fixed.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 球队成员列表项
 */
public class PlayersForTeam {

	@JsonKey
	private String ID;
	@JsonKey
	private String Name;
	@JsonKey
	private String Head;
	@JsonKey
	private String Position;
	@JsonKey
	private String Level;
	/**
	 * Primitive, so an omitted flag reads as not leader.
	 */
	@JsonKey
	private boolean IsTeamLeader;

	public String getID() {
		return ID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getHead() {
		return Head;
	}
	public void setHead(String head) {
		Head = head;
	}
	public String getPosition() {
		return Position;
	}
	public void setPosition(String position) {
		Position = position;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	public boolean getIsTeamLeader() {
		return IsTeamLeader;
	}
	public void setIsTeamLeader(boolean isTeamLeader) {
		IsTeamLeader = isTeamLeader;
	}

}
