/*
 * Carries the balance reply: an error message and the balance as a boxed Double.
 */
package com.alsarel.yzzq.bean.api;

import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 账户余额.
 */
public class ApiQueryBalance extends BaseEntity {

	@JsonKey
	private String						errorMsg;
	@Override
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * Boxed, so a missing balance is null, and assigning getData() to a double when data is null
	 * throws NullPointerException.
	 */
	@JsonKey
	private Double 		data;
	@Override
	public Double getData() {
		return data;
	}
	public void setData(Double data) {
		this.data = data;
	}

}
