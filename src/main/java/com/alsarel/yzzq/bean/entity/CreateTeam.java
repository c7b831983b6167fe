/*
 * Result of creating a team, parsed from JSON: the new ID and Star, both kept as text.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 创建球队的结果
 */
public class CreateTeam {

	@JsonKey
	private String ID;
	@JsonKey
	private String Star;

	public String getID() {
		return ID;
	}
	public String getStar() {
		return Star;
	}

}
