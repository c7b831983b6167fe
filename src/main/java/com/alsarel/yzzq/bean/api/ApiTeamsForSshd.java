/*
 * Carries the entered-teams reply: an error message and a TeamsForSshd list, with overriding
 * getters and plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.TeamsForSshd;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 赛事参赛球队列表.
 */
public class ApiTeamsForSshd extends BaseEntity {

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
	private ArrayList<TeamsForSshd> 		data;
	/**
	 * Returns the same list object each call, not a copy; it is null before setData, so check both
	 * null and empty.
	 */
	@Override
	public ArrayList<TeamsForSshd> getData() {
		return data;
	}
	public void setData(ArrayList<TeamsForSshd> data) {
		this.data = data;
	}

}
