/*
 * Holds a team's profile: id, name, badge, city, area, star rating, credit, points, member count
 * and announcement, plus win, draw and loss counts. The numeric values other than Star are boxed
 * Integers, while Star is a String. Every field carries @JsonKey and has an unchecked get/set
 * pair.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class TeamForPlayers {
	@JsonKey
	private String ID;//球队id
	@JsonKey
	private String Name;//球队名称
	@JsonKey
	private String Badget;//球队头像
	@JsonKey
	private String City;//球队城市
	@JsonKey
	private String Area;//球队地区
	@JsonKey
	private String Star;//球队星级
	@JsonKey
	private Integer Credit;//球队信用
	@JsonKey
	private Integer Integral;//球队积分
	@JsonKey
	private Integer Peoples;//球队人数
	@JsonKey
	private String Announcement;//球队公告
	/**
	 * Win, Flat and Loss are stored separately and no total is kept here. Summing them, e.g. 5 + 2
	 * + 3 = 10, needs each to be non-null, since unboxing null throws NullPointerException.
	 */
	@JsonKey
	private Integer Win;//胜 
	@JsonKey
	private Integer Flat;//平
	@JsonKey
	private Integer Loss;//负
	
	/**
	 * Accessors do not follow field order: setID sits after the result counts but still writes
	 * only ID.
	 */
	public String getID() {
		return ID;
	}
	public Integer getWin() {
		return Win;
	}
	public void setWin(Integer win) {
		Win = win;
	}
	public Integer getFlat() {
		return Flat;
	}
	public void setFlat(Integer flat) {
		Flat = flat;
	}
	public Integer getLoss() {
		return Loss;
	}
	public void setLoss(Integer loss) {
		Loss = loss;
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
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getStar() {
		return Star;
	}
	public void setStar(String star) {
		Star = star;
	}
	public Integer getCredit() {
		return Credit;
	}
	public void setCredit(Integer credit) {
		Credit = credit;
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
	public String getAnnouncement() {
		return Announcement;
	}
	public void setAnnouncement(String announcement) {
		Announcement = announcement;
	}
	
}
