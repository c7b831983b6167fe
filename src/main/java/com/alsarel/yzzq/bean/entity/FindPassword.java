/*
 * Holder for two strings, ValiCode and ValiTime, each returned exactly as last set, or null before
 * that.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 找回密码实体
 *
 */
public class FindPassword {

	@JsonKey
	private String ValiCode;

	@JsonKey
	private String ValiTime;

	public String getValiCode() {
		return ValiCode;
	}

	public void setValiCode(String valiCode) {
		ValiCode = valiCode;
	}

	public String getValiTime() {
		return ValiTime;
	}

	public void setValiTime(String valiTime) {
		ValiTime = valiTime;
	}

}
