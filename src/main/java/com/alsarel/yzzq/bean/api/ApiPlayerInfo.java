/*
 * Carries the player-info reply: an error message and one PlayerInfo object, with overriding
 * getters and plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.PlayerInfo;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 球员信息.
 */
public class ApiPlayerInfo extends BaseEntity {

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
	private PlayerInfo 		data;
	/**
	 * Returns the stored PlayerInfo, or null if setData was never called.
	 */
	@Override
	public PlayerInfo getData() {
		return data;
	}
	public void setData(PlayerInfo data) {
		this.data = data;
	}

}
