/*
 * Carries the area reply: error message plus a list of Area entries, with overriding getters and
 * plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.Area;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 城市与地区列表.
 */
public class ApiArea extends BaseEntity {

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
	private ArrayList<Area> 		data;
	/**
	 * Null until setData runs; an empty list and null both mean no areas.
	 */
	@Override
	public ArrayList<Area> getData() {
		return data;
	}
	public void setData(ArrayList<Area> data) {
		this.data = data;
	}

}
