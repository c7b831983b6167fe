/*
 * Reply for a venue's bookable times, parsed from JSON by its @JsonKey fields: errorMsg carries
 * any failure text and data holds the time entries as plain strings.
 */
package com.alsarel.yzzq.bean.api;

import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 场馆可预订的时间列表.
 */
public class ApiVenueTimeList extends BaseEntity {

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
	private String[] 		data;
	@Override
	public String[] getData() {
		return data;
	}
	public void setData(String[] data) {
		this.data = data;
	}

}
