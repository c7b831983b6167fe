/*
 * Carries the venue-detail reply: error message and one VenueDetail object, read through getters
 * overriding the base accessors.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.VenueDetail;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 场馆详情.
 */
public class ApiVenueDetail extends BaseEntity {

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
	private VenueDetail 		data;
	/**
	 * Returns the stored VenueDetail, or null if it was never set.
	 */
	@Override
	public VenueDetail getData() {
		return data;
	}
	public void setData(VenueDetail data) {
		this.data = data;
	}

}
