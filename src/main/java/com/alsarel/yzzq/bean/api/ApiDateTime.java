/*
 * Carries the server-time reply: an error message and the time as one String.
 */
package com.alsarel.yzzq.bean.api;

import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 服务器时间，格式 yyyy-MM-dd hh:mm:ss.
 */
public class ApiDateTime extends BaseEntity {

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
	 * The time is kept as raw text; nothing here parses it or checks it against the stated format.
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
