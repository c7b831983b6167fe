/*
 * Carries the match-creation reply: an error message and a single CreateMatchGame object, each
 * with an overriding getter and a setter.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.CreateMatchGame;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 创建约战的结果.
 */
public class ApiCreateMatchGame extends BaseEntity {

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
	private CreateMatchGame 		data;
	/**
	 * A single object, not a list; it is null until setData is called.
	 */
	@Override
	public CreateMatchGame getData() {
		return data;
	}
	public void setData(CreateMatchGame data) {
		this.data = data;
	}

}
