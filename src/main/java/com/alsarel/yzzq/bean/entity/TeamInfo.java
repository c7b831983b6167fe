/*
 * Holds the full profile of one team: id, win, draw and loss totals, name, badge, city, area, star
 * rating, credit, points, member count, announcement, leader id, pitch, jersey colour and a
 * recruiting flag. Unlike the Integer counts in the other team classes, the counts here are
 * Strings, while Star is a Float and IsRecruiting a Boolean. Each field is marked @JsonKey and
 * read or written through a plain accessor with no validation.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class TeamInfo {

	@JsonKey
	private String ID;//球队id
	/**
	 * The three totals are Strings, so a win rate such as 6 / (6 + 2 + 2) = 0.6 needs each one
	 * parsed first. This class offers no helper for it.
	 */
	@JsonKey
	private String TotalWin;//总取胜场次
	@JsonKey
	private String TotalFlat;//总平局场次
	@JsonKey
	private String TotalLoss;//总失败场次
	@JsonKey
	private String Name;//球队名称
	@JsonKey
	private String Badget;//球队头像
	@JsonKey
	private String City;//城市
	@JsonKey
	private String Area;//地区
	/**
	 * Star is a Float and can hold a fractional rating such as 4.5. It is null when unset, and
	 * unboxing that null to a float throws NullPointerException.
	 */
	@JsonKey
	private Float Star;//信用星级
	@JsonKey
	private String Credit;//信誉指数
	@JsonKey
	private String Integral;//积分
	@JsonKey
	private String Peoples;//队伍人数
	@JsonKey
	private String Announcement;//队伍公告
	/**
	 * TeamLeaderID is a plain String id with no link to ID or to any member object here.
	 */
	@JsonKey
	private String TeamLeaderID;//队长id
	@JsonKey
	private String Futsal;//场地
	@JsonKey
	private String ColorJersey;//球衣颜色
	/**
	 * IsRecruiting is a boxed Boolean with three states: true, false, and null when never set.
	 * Using it directly in an if throws NullPointerException on null.
	 */
	@JsonKey
	private Boolean IsRecruiting;//是否招兵买马中
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTotalWin() {
		return TotalWin;
	}
	public void setTotalWin(String totalWin) {
		TotalWin = totalWin;
	}
	public String getTotalFlat() {
		return TotalFlat;
	}
	public void setTotalFlat(String totalFlat) {
		TotalFlat = totalFlat;
	}
	public String getTotalLoss() {
		return TotalLoss;
	}
	public void setTotalLoss(String totalLoss) {
		TotalLoss = totalLoss;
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
	public Float getStar() {
		return Star;
	}
	public void setStar(Float star) {
		Star = star;
	}
	public String getCredit() {
		return Credit;
	}
	public void setCredit(String credit) {
		Credit = credit;
	}
	public String getIntegral() {
		return Integral;
	}
	public void setIntegral(String integral) {
		Integral = integral;
	}
	public String getPeoples() {
		return Peoples;
	}
	public void setPeoples(String peoples) {
		Peoples = peoples;
	}
	public String getAnnouncement() {
		return Announcement;
	}
	public void setAnnouncement(String announcement) {
		Announcement = announcement;
	}
	public String getTeamLeaderID() {
		return TeamLeaderID;
	}
	public void setTeamLeaderID(String teamLeaderID) {
		TeamLeaderID = teamLeaderID;
	}
	
	public String getFutsal() {
		return Futsal;
	}
	public void setFutsal(String futsal) {
		Futsal = futsal;
	}
	
	public String getColorJersey() {
		return ColorJersey;
	}
	public void setColorJersey(String colorJersey) {
		ColorJersey = colorJersey;
	}
	public Boolean getIsRecruiting() {
		return IsRecruiting;
	}
	public void setIsRecruiting(Boolean isRecruiting) {
		IsRecruiting = isRecruiting;
	}
	
}
