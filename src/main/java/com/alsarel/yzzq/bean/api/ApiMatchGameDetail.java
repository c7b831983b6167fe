/*
 * Carries the match-detail reply: error message plus a single MatchGameDetail, each read through a
 * getter overriding the base accessor.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.MatchGameDetail;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 约战详情.
 */
public class ApiMatchGameDetail extends BaseEntity {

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
	private MatchGameDetail 		data;
	/**
	 * A single object rather than a list; it is null until setData is called.
	 */
	@Override
	public MatchGameDetail getData() {
		return data;
	}
	public void setData(MatchGameDetail data) {
		this.data = data;
	}

}
