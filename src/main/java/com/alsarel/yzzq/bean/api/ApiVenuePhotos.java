/*
 * Carries the venue-photos reply: an error message plus a list of plain Strings, read through
 * overriding getters.
 */
package com.alsarel.yzzq.bean.api;

import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 场馆照片地址列表.
 */
public class ApiVenuePhotos extends BaseEntity {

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
	private ArrayList<String> 		data;
	/**
	 * One String per photo address; the list itself is returned, not a copy, and is null until
	 * set.
	 */
	@Override
	public ArrayList<String> getData() {
		return data;
	}
	public void setData(ArrayList<String> data) {
		this.data = data;
	}

}
