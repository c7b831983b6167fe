/*
 * Carries the account-records reply: an error message plus a list of AccountRecords, each with a
 * getter overriding the base accessor and a plain setter.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.AccountRecords;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 账户记录列表.
 */
public class ApiAccountRecords extends BaseEntity {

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
	private ArrayList<AccountRecords> 		data;
	/**
	 * Returns the stored list itself; it is null until set, so check for null as well as empty.
	 */
	@Override
	public ArrayList<AccountRecords> getData() {
		return data;
	}
	public void setData(ArrayList<AccountRecords> data) {
		this.data = data;
	}

}
