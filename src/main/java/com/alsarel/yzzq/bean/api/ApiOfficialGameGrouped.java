/*
 * Carries the group-table reply: an error message and an OfficialGameGrouped list, with getters
 * overriding the base accessors.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.OfficialGameGrouped;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 赛事分组表.
 */
public class ApiOfficialGameGrouped extends BaseEntity {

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
	private ArrayList<OfficialGameGrouped> 		data;
	/**
	 * Hands back the stored list, not a copy; check for null before iterating, since it is null
	 * until set.
	 */
	@Override
	public ArrayList<OfficialGameGrouped> getData() {
		return data;
	}
	public void setData(ArrayList<OfficialGameGrouped> data) {
		this.data = data;
	}

}
