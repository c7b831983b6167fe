/*
 * Carries the highlight-list reply: an error message and an OfficialGameSpot list, with getters
 * overriding the base accessors.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.OfficialGameSpot;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 赛事花絮列表.
 */
public class ApiOfficialGameSpot extends BaseEntity {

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
	private ArrayList<OfficialGameSpot> 		data;
	/**
	 * Returns the stored list itself; adding or removing items here alters this reply, and it is
	 * null until set.
	 */
	@Override
	public ArrayList<OfficialGameSpot> getData() {
		return data;
	}
	public void setData(ArrayList<OfficialGameSpot> data) {
		this.data = data;
	}

}
