/*
 * Carries the login reply: an error message and one Login object, with overriding getters and
 * plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.Login;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 登录用户信息.
 */
public class ApiLogin extends BaseEntity {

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
	private Login 		data;
	/**
	 * Returns the stored Login directly; it is null until set.
	 */
	@Override
	public Login getData() {
		return data;
	}
	public void setData(Login data) {
		this.data = data;
	}

}
