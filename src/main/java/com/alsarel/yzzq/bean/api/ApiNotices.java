/*
 * Carries the notice-list reply: an error message plus a Notices list, with getters overriding the
 * base accessors.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.Notices;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 消息列表.
 */
public class ApiNotices extends BaseEntity {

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
	private ArrayList<Notices> 		data;
	/**
	 * Returns the list itself, not a copy; it stays null until set.
	 */
	@Override
	public ArrayList<Notices> getData() {
		return data;
	}
	public void setData(ArrayList<Notices> data) {
		this.data = data;
	}

}
