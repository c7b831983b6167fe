/*
 * Carries the venue-list reply: an error message and a VenueList list, exposed by getters
 * overriding the base accessors.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.VenueList;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 场馆列表.
 */
public class ApiVenueList extends BaseEntity {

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
	private ArrayList<VenueList> 		data;
	/**
	 * The stored list is returned by reference, so caller edits change it; it is null before
	 * setData.
	 */
	@Override
	public ArrayList<VenueList> getData() {
		return data;
	}
	public void setData(ArrayList<VenueList> data) {
		this.data = data;
	}

}
