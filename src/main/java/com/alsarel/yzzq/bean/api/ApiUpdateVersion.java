/*
 * Carries the version-check reply: an error message plus one UpdateVersion object, with getters
 * overriding the base accessors.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.UpdateVersion;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 版本更新信息.
 */
public class ApiUpdateVersion extends BaseEntity {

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
	private UpdateVersion 		data;
	/**
	 * Returns the stored object directly, or null if setData was never called.
	 */
	@Override
	public UpdateVersion getData() {
		return data;
	}
	public void setData(UpdateVersion data) {
		this.data = data;
	}

}
