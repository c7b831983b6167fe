/*
 * Carries the game-highlight detail reply: an error message and a single OfficalGameSpotDetail,
 * each with an overriding getter and a plain setter.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.OfficalGameSpotDetail;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 赛事花絮详情.
 */
public class ApiOfficalGameSpotDetail extends BaseEntity {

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
	private OfficalGameSpotDetail 		data;
	/**
	 * One object, not a list; it is null until setData is called.
	 */
	@Override
	public OfficalGameSpotDetail getData() {
		return data;
	}
	public void setData(OfficalGameSpotDetail data) {
		this.data = data;
	}

}
