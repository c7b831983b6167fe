/*
 * Response holder that pairs an error message with a nested payload of two strings, a match id and
 * Tn. Both getters carry @Override, so they override methods declared by BaseEntity, and code
 * working through BaseEntity reaches these values.
 */
package com.alsarel.yzzq.bean.api;

import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

public class ApiCreateMatchGameOnline extends BaseEntity {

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
	private CreateMatchGameOnline 		data;
	@Override
	public CreateMatchGameOnline getData() {
		return data;
	}
	public void setData(CreateMatchGameOnline data) {
		this.data = data;
	}



	/**
	 * Payload type returned by getData; both fields stay null until their setters run.
	 */
	public static class CreateMatchGameOnline {

		@JsonKey
		private String GameMatchId;
		@JsonKey
		private String Tn;
		public String getGameMatchId() {
			return GameMatchId;
		}
		public void setGameMatchId(String gameMatchId) {
			GameMatchId = gameMatchId;
		}
		public String getTn() {
			return Tn;
		}
		public void setTn(String tn) {
			Tn = tn;
		}

	}

}
