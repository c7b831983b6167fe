/*
 * Carries the player-list reply: an error message plus a PlayersForZhsc list, exposed by getters
 * overriding the base accessors.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.PlayersForZhsc;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 球员列表.
 */
public class ApiPlayersForZhsc extends BaseEntity {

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
	private ArrayList<PlayersForZhsc> 		data;
	/**
	 * Stored list handed back directly, not copied; it is null until setData is called.
	 */
	@Override
	public ArrayList<PlayersForZhsc> getData() {
		return data;
	}
	public void setData(ArrayList<PlayersForZhsc> data) {
		this.data = data;
	}

}
