/*
 * Carries the fixture-table reply: an error message and an OfficialGameFight list, each with an
 * overriding getter and a plain setter.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.OfficialGameFight;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 赛事对阵表.
 */
public class ApiOfficialGameFight extends BaseEntity {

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
	private ArrayList<OfficialGameFight> 		data;
	/**
	 * Returns the stored list by reference, so caller edits change the reply; it is null before
	 * setData runs.
	 */
	@Override
	public ArrayList<OfficialGameFight> getData() {
		return data;
	}
	public void setData(ArrayList<OfficialGameFight> data) {
		this.data = data;
	}

}
