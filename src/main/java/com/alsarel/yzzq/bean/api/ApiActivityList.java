/*
 * Carries the activity-list reply: an error message and an ActivityList list, read through
 * overriding getters and written by plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.ActivityList;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 活动列表.
 */
public class ApiActivityList extends BaseEntity {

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
	private ArrayList<ActivityList> 		data;
	/**
	 * Same list reference, not a copy; a caller's edits change this reply.
	 */
	@Override
	public ArrayList<ActivityList> getData() {
		return data;
	}
	public void setData(ArrayList<ActivityList> data) {
		this.data = data;
	}

}
