/*
 * Plain record of one account entry: its id, reason, creation date, value and balance after the
 * update, all held as strings, plus an IsAdd flag.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class AccountRecords {

	@JsonKey
	private String ID;
	@JsonKey
	private String Reason;
	@JsonKey
	private String DateCreated;
	@JsonKey
	private String Value;
	@JsonKey
	private String AfterUpdateBalance;
	/**
	 * Boxed Boolean, so getIsAdd returns null when the flag was never set; unboxing that result
	 * into a boolean throws NullPointerException.
	 */
	@JsonKey
	private Boolean IsAdd;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}
	public String getDateCreated() {
		return DateCreated;
	}
	public void setDateCreated(String dateCreated) {
		DateCreated = dateCreated;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public String getAfterUpdateBalance() {
		return AfterUpdateBalance;
	}
	public void setAfterUpdateBalance(String afterUpdateBalance) {
		AfterUpdateBalance = afterUpdateBalance;
	}
	public Boolean getIsAdd() {
		return IsAdd;
	}
	public void setIsAdd(Boolean isAdd) {
		IsAdd = isAdd;
	}


}
