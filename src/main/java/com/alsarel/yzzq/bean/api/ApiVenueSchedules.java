/*
 * Carries the venue-schedules reply: an error message and a VenueSchedules list, with getters
 * overriding the base accessors and plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.VenueSchedules;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 场馆场次列表.
 */
public class ApiVenueSchedules extends BaseEntity {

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
	private ArrayList<VenueSchedules> 		data;
	/**
	 * Returns the stored list by reference; it stays null until setData, so test both null and
	 * empty.
	 */
	@Override
	public ArrayList<VenueSchedules> getData() {
		return data;
	}
	public void setData(ArrayList<VenueSchedules> data) {
		this.data = data;
	}

}
