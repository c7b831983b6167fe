package com.alsarel.yzzq.api.demo;

import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply class of the demo register request: it carries the server's error message; its data is not read.
 */
public class BB extends BaseEntity {

	@JsonKey
	private String						errorMsg;
	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

}
