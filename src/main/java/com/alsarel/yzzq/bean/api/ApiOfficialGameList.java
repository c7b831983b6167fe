/*
 * Carries the game-list reply: error message plus an OfficialGame list, read through overriding
 * getters and set by plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.OfficialGame;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 赛事列表.
 */
public class ApiOfficialGameList extends BaseEntity {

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
	private ArrayList<OfficialGame> 		data;
	/**
	 * Same list reference every call; it is null until setData, empty when there are no games.
	 */
	@Override
	public ArrayList<OfficialGame> getData() {
		return data;
	}
	public void setData(ArrayList<OfficialGame> data) {
		this.data = data;
	}

}
