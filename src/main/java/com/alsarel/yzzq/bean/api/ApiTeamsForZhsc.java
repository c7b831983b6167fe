/*
 * Carries the team-list reply: an error message plus a TeamsForZhsc list, exposed through getters
 * overriding the base accessors.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.TeamsForZhsc;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 球队列表.
 */
public class ApiTeamsForZhsc extends BaseEntity {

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
	private ArrayList<TeamsForZhsc> 		data;
	/**
	 * The list comes back by reference; it is null until set and empty when no teams are listed.
	 */
	@Override
	public ArrayList<TeamsForZhsc> getData() {
		return data;
	}
	public void setData(ArrayList<TeamsForZhsc> data) {
		this.data = data;
	}

}
