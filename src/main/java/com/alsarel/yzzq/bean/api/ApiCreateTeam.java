/*
 * Carries the team-creation reply: error message plus one CreateTeam object, with overriding
 * getters and plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.CreateTeam;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 创建球队的结果.
 */
public class ApiCreateTeam extends BaseEntity {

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
	private CreateTeam 		data;
	/**
	 * Returns the stored CreateTeam, or null if setData was never called.
	 */
	@Override
	public CreateTeam getData() {
		return data;
	}
	public void setData(CreateTeam data) {
		this.data = data;
	}

}
