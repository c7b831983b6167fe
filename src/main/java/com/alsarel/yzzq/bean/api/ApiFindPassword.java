/*
 * Carries the password-recovery reply: error message plus a FindPassword object, read through
 * getters that override the base accessors.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.FindPassword;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 找回密码的验证码.
 */
public class ApiFindPassword extends BaseEntity {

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
	private FindPassword 		data;
	/**
	 * Returns the stored object, which is null until setData runs.
	 */
	@Override
	public FindPassword getData() {
		return data;
	}
	public void setData(FindPassword data) {
		this.data = data;
	}

}
