/*
 * Registration result parsed from JSON. It is read-only except for Password, the one field the
 * reply never fills.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

import java.io.Serializable;

/**
 * 注册结果。Serializable: passed to SavePlayerInformationActivity in a Bundle. Password is not in the
 * reply; the app sets it.
 */
public class Register implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonKey
	private String ID;
	@JsonKey
	private String Name;
	/**
	 * Boolean, so it is null when the reply omits it.
	 */
	@JsonKey
	private Boolean Sex;
	@JsonKey
	private String Birthday;
	@JsonKey
	private String Position;
	@JsonKey
	private String City;
	@JsonKey
	private String Area;
	@JsonKey
	private String ProfessionalLevel;
	private String Password;

	public String getID() {
		return ID;
	}
	public String getName() {
		return Name;
	}
	public Boolean getSex() {
		return Sex;
	}
	public String getBirthday() {
		return Birthday;
	}
	public String getPosition() {
		return Position;
	}
	public String getCity() {
		return City;
	}
	public String getArea() {
		return Area;
	}
	public String getProfessionalLevel() {
		return ProfessionalLevel;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}

}
