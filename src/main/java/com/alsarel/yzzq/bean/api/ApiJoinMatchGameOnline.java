/*
 * Response holder that pairs an error message with a nested payload holding only Tn. getErrorMsg
 * and getData override BaseEntity methods, and getData narrows the return type to
 * JoinMatchGameOnline.
 */
package com.alsarel.yzzq.bean.api;

import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

public class ApiJoinMatchGameOnline extends BaseEntity {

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
	private JoinMatchGameOnline 		data;
	@Override
	public JoinMatchGameOnline getData() {
		return data;
	}
	public void setData(JoinMatchGameOnline data) {
		this.data = data;
	}



	/**
	 * Payload type behind getData, with the single string field Tn.
	 */
	public static class JoinMatchGameOnline {

		@JsonKey
		private String Tn;
		public String getTn() {
			return Tn;
		}
		public void setTn(String tn) {
			Tn = tn;
		}

	}

}
