/*
 * Holds a short team summary: id, name, badge, star rating, points, member count, recruiting flag
 * and announcement. Star, Integral and Peoples are Integers and IsRecruiting is a Boolean, each
 * marked @JsonKey with a plain get/set pair.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class TeamsForZhsc {
 
	@JsonKey
	private String ID;//球队id
	@JsonKey
	private String Name;//球队名字
	@JsonKey
	private String Badget;//球队徽标
	/**
	 * Star here is a whole-number Integer, so a fractional rating cannot be held. Unset values are
	 * null.
	 */
	@JsonKey
	private Integer Star;//球队星级
	@JsonKey
	private Integer Integral;//球队积分
	@JsonKey
	private Integer Peoples;//球队人数
	/**
	 * A null IsRecruiting means the value was never set, which is distinct from false.
	 */
	@JsonKey
	private Boolean IsRecruiting;//是否招兵买马中
	@JsonKey
	private String Announcement;//球队公告
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getBadget() {
		return Badget;
	}
	public void setBadget(String badget) {
		Badget = badget;
	}
	
	public Integer getStar() {
		return Star;
	}
	public void setStar(Integer star) {
		Star = star;
	}
	public Integer getIntegral() {
		return Integral;
	}
	public void setIntegral(Integer integral) {
		Integral = integral;
	}
	public Integer getPeoples() {
		return Peoples;
	}
	public void setPeoples(Integer peoples) {
		Peoples = peoples;
	}
	public Boolean getIsRecruiting() {
		return IsRecruiting;
	}
	public void setIsRecruiting(Boolean isRecruiting) {
		IsRecruiting = isRecruiting;
	}
	public String getAnnouncement() {
		return Announcement;
	}
	public void setAnnouncement(String announcement) {
		Announcement = announcement;
	}
	
}
