/*
 * Carries the bookings reply: an error message and a VenueBook list, with getters overriding the
 * base accessors and plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.VenueBook;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 我的场馆预订列表.
 */
public class ApiVenueBookList extends BaseEntity {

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
	private ArrayList<VenueBook> 		data;
	/**
	 * Returns the stored list by reference; it is null until set, so check for null as well as
	 * empty.
	 */
	@Override
	public ArrayList<VenueBook> getData() {
		return data;
	}
	public void setData(ArrayList<VenueBook> data) {
		this.data = data;
	}

}
