/*
 * Carries the official-game detail reply: error message plus one OfficialGameDetail, exposed by
 * getters overriding the base accessors.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.OfficialGameDetail;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 赛事详情.
 */
public class ApiOfficialGameDetail extends BaseEntity {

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
	private OfficialGameDetail 		data;
	/**
	 * Returns the stored object directly; it is null until set.
	 */
	@Override
	public OfficialGameDetail getData() {
		return data;
	}
	public void setData(OfficialGameDetail data) {
		this.data = data;
	}

}
