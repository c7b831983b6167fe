/*
 * Carries the team-history reply: an error message and a TeamsGameData list, each with an
 * overriding getter and a plain setter.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.TeamsGameData;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 球队历年战绩.
 */
public class ApiTeamsGameData extends BaseEntity {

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
	private ArrayList<TeamsGameData> 		data;
	/**
	 * Returns the stored list itself, so edits show up in this reply; it is null until setData
	 * runs.
	 */
	@Override
	public ArrayList<TeamsGameData> getData() {
		return data;
	}
	public void setData(ArrayList<TeamsGameData> data) {
		this.data = data;
	}

}
