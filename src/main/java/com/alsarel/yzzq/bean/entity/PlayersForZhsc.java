/*
 * One player list row parsed from JSON by field name; it is read-only, and Age and Level stay text
 * exactly as the reply sent them.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 球员列表项
 */
public class PlayersForZhsc {

	@JsonKey
	private String ID;
	@JsonKey
	private String Name;
	@JsonKey
	private String Head;
	@JsonKey
	private String Position;
	@JsonKey
	private String Age;
	@JsonKey
	private String Level;

	public String getID() {
		return ID;
	}
	public String getName() {
		return Name;
	}
	public String getHead() {
		return Head;
	}
	public String getPosition() {
		return Position;
	}
	public String getAge() {
		return Age;
	}
	public String getLevel() {
		return Level;
	}

}
