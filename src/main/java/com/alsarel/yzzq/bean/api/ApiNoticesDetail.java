/*
 * Carries the notice-detail reply: error message and one NoticesDetail object, read through
 * overriding getters and written by setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.NoticesDetail;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 消息详情.
 */
public class ApiNoticesDetail extends BaseEntity {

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
	private NoticesDetail 		data;
	/**
	 * Returns the stored detail, or null if setData never ran.
	 */
	@Override
	public NoticesDetail getData() {
		return data;
	}
	public void setData(NoticesDetail data) {
		this.data = data;
	}

}
