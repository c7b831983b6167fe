/*
 * Carries the team-info reply: error message plus a TeamInfo object, read through getters
 * overriding the base accessors.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.TeamInfo;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 球队信息.
 */
public class ApiTeamInfo extends BaseEntity {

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
	private TeamInfo 		data;
	/**
	 * Returns the stored TeamInfo, which stays null until set.
	 */
	@Override
	public TeamInfo getData() {
		return data;
	}
	public void setData(TeamInfo data) {
		this.data = data;
	}

}
