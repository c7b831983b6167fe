/*
 * Carries the team-members reply: an error message and a PlayersForTeam list, with overriding
 * getters and plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.PlayersForTeam;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 球队成员列表.
 */
public class ApiPlayersForTeam extends BaseEntity {

	@JsonKey
	private String						errorMsg;
	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@JsonKey
	private ArrayList<PlayersForTeam> 		data;
	/**
	 * Returns the same list object that was set; it is null before setData runs.
	 */
	@Override
	public ArrayList<PlayersForTeam> getData() {
		return data;
	}
	public void setData(ArrayList<PlayersForTeam> data) {
		this.data = data;
	}

}
