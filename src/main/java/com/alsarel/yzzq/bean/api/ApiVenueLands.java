/*
 * Carries the venue-lands reply: an error message and a single VenueLands object, with overriding
 * getters and plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.VenueLands;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 场馆场地.
 */
public class ApiVenueLands extends BaseEntity {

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
	private VenueLands 		data;
	/**
	 * One object, not a list, despite the plural type name; it is null until set.
	 */
	@Override
	public VenueLands getData() {
		return data;
	}
	public void setData(VenueLands data) {
		this.data = data;
	}

}
