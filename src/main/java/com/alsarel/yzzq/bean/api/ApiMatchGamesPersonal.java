/*
 * Carries the match-list reply: an error message and a MatchGamesPersonal list, with getters
 * overriding the base accessors and plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.MatchGamesPersonal;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 约战列表.
 */
public class ApiMatchGamesPersonal extends BaseEntity {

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
	private ArrayList<MatchGamesPersonal> 		data;
	/**
	 * Returns the stored list by reference; it is null before setData, so test both null and
	 * empty.
	 */
	@Override
	public ArrayList<MatchGamesPersonal> getData() {
		return data;
	}
	public void setData(ArrayList<MatchGamesPersonal> data) {
		this.data = data;
	}

}
