/*
 * Carries the registration reply: an error message plus one Register object, read through
 * overriding getters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.Register;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 注册结果.
 */
public class ApiRegister extends BaseEntity {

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
	private Register 		data;
	/**
	 * Returns the stored Register, or null if setData never ran.
	 */
	@Override
	public Register getData() {
		return data;
	}
	public void setData(Register data) {
		this.data = data;
	}

}
