/*
 * Carries the top-up reply: an error message and one Tn object, read through overriding getters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.Tn;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 银联充值的交易流水号.
 */
public class ApiTopUpYinLian extends BaseEntity {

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
	private Tn 		data;
	/**
	 * Uses the same Tn payload type as ApiVenueBookOnline; it is null until set.
	 */
	@Override
	public Tn getData() {
		return data;
	}
	public void setData(Tn data) {
		this.data = data;
	}

}
