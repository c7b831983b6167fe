/*
 * Carries the player-records reply: error message plus a PlayerRecords list, each read through a
 * getter overriding the base accessor.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.PlayerRecords;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 球员战绩列表.
 */
public class ApiPlayerRecords extends BaseEntity {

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
	private ArrayList<PlayerRecords> 		data;
	/**
	 * The list is returned by reference and is null until set, so check for null as well as empty.
	 */
	@Override
	public ArrayList<PlayerRecords> getData() {
		return data;
	}
	public void setData(ArrayList<PlayerRecords> data) {
		this.data = data;
	}

}
