/*
 * Carries the venue-booking reply, whose only field is the error message; with no data field it
 * overrides getErrorMsg alone.
 */
package com.alsarel.yzzq.bean.api;

import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 场馆预订，只带错误信息.
 */
public class ApiVenueBook extends BaseEntity {

	@JsonKey
	private String						errorMsg;
	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}
