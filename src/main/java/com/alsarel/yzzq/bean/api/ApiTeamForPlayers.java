/*
 * Carries the joined-team reply: an error message and one TeamForPlayers object, each with an
 * overriding getter and a setter.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.TeamForPlayers;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 我加入的球队信息.
 */
public class ApiTeamForPlayers extends BaseEntity {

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
	private TeamForPlayers 		data;
	/**
	 * Single object, not a list; it is null until setData is called.
	 */
	@Override
	public TeamForPlayers getData() {
		return data;
	}
	public void setData(TeamForPlayers data) {
		this.data = data;
	}

}
