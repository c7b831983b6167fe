/*
 * Carries the match-check reply: an error message and one String payload, read through overriding
 * getters.
 */
package com.alsarel.yzzq.bean.api;

import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 约战检查，data 为需支付的金额.
 */
public class ApiCreateMatchGameCheck extends BaseEntity {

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
	 * The amount stays text, so it must be parsed before arithmetic; parsing null or non-numeric
	 * text throws.
	 */
	@JsonKey
	private String 		data;
	@Override
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}

}
