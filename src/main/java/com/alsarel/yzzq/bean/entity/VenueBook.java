/*
 * Holds one venue booking order: the venue and its pitch, the linked match, the booked time span,
 * payment method, charge, booking date, order status, venue contact details, pitch type and turf.
 * Coded values sit beside display Strings: OrderStatus beside OrderStatusStr, and BookDate beside
 * BookDateStr. Nothing here keeps each pair in step. Every field carries @JsonKey and has a plain,
 * unchecked accessor pair.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class VenueBook {

	@JsonKey
	private String VenueId;//场馆id
	@JsonKey
	private String VenueName;//场馆名字
	@JsonKey
	private String VenueImg;//场馆图片
	/**
	 * Venue and pitch are stored as separate id/name pairs, so setting VenueId never changes
	 * GymnasiumId or either name.
	 */
	@JsonKey
	private String GymnasiumId;//场地id
	@JsonKey
	private String GymnasiumName;//场地名称
	/**
	 * ID is the order's own id, kept apart from VenueId, GymnasiumId and GamesId. Its accessors
	 * come first but follow the same pattern.
	 */
	@JsonKey
	private String ID;//订单id
	@JsonKey
	private String GamesId;//比赛id
	@JsonKey
	private String GamesName;//比赛名字
	/**
	 * BeginTime and EndTime are Strings, so nothing here checks that the end follows the start.
	 * Ordering or duration needs both values parsed.
	 */
	@JsonKey
	private String BeginTime;//开始时间
	@JsonKey
	private String EndTime;//结束时间
	@JsonKey
	private String PayType;//支付方式
	/**
	 * Charges is a boxed Integer with no unit given here. Unset means null, and unboxing null
	 * throws NullPointerException.
	 */
	@JsonKey
	private Integer Charges;//费用
	@JsonKey
	private String BookDate;//预订日期
	@JsonKey
	private Integer OrderStatus;//订单状态
	@JsonKey
	private String VenueAddress;//场馆地址
	@JsonKey
	private String VenueTel;//场馆电话
	/**
	 * Futsal is a String rather than a Boolean, so tests on it compare text.
	 */
	@JsonKey
	private String Futsal;//是否五人场
	@JsonKey
	private String TurfStr;//草皮种类
	@JsonKey
	private String BookDateStr;//预订日期星期几str
	@JsonKey
	private String OrderStatusStr;//订单状态str
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getVenueId() {
		return VenueId;
	}
	public void setVenueId(String venueId) {
		VenueId = venueId;
	}
	public String getVenueName() {
		return VenueName;
	}
	public void setVenueName(String venueName) {
		VenueName = venueName;
	}
	public String getVenueImg() {
		return VenueImg;
	}
	public void setVenueImg(String venueImg) {
		VenueImg = venueImg;
	}
	public String getGymnasiumId() {
		return GymnasiumId;
	}
	public void setGymnasiumId(String gymnasiumId) {
		GymnasiumId = gymnasiumId;
	}
	public String getGymnasiumName() {
		return GymnasiumName;
	}
	public void setGymnasiumName(String gymnasiumName) {
		GymnasiumName = gymnasiumName;
	}
	public String getGamesId() {
		return GamesId;
	}
	public void setGamesId(String gamesId) {
		GamesId = gamesId;
	}
	public String getGamesName() {
		return GamesName;
	}
	public void setGamesName(String gamesName) {
		GamesName = gamesName;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	
	public Integer getCharges() {
		return Charges;
	}
	public void setCharges(Integer charges) {
		Charges = charges;
	}
	public String getBookDate() {
		return BookDate;
	}
	/**
	 * Writes only BookDate. BookDateStr is a separate field and is not recomputed.
	 */
	public void setBookDate(String bookDate) {
		BookDate = bookDate;
	}

	public Integer getOrderStatus() {
		return OrderStatus;
	}
	/**
	 * Writes only the numeric code. OrderStatusStr keeps its old value until setOrderStatusStr is
	 * called, so both must be set together to stay consistent.
	 */
	public void setOrderStatus(Integer orderStatus) {
		OrderStatus = orderStatus;
	}
	public String getVenueAddress() {
		return VenueAddress;
	}
	public void setVenueAddress(String venueAddress) {
		VenueAddress = venueAddress;
	}
	public String getVenueTel() {
		return VenueTel;
	}
	public void setVenueTel(String venueTel) {
		VenueTel = venueTel;
	}
	public String getFutsal() {
		return Futsal;
	}
	public void setFutsal(String futsal) {
		Futsal = futsal;
	}
	public String getTurfStr() {
		return TurfStr;
	}
	public void setTurfStr(String turfStr) {
		TurfStr = turfStr;
	}
	public String getBookDateStr() {
		return BookDateStr;
	}
	public void setBookDateStr(String bookDateStr) {
		BookDateStr = bookDateStr;
	}
	
	public String getOrderStatusStr() {
		return OrderStatusStr;
	}
	public void setOrderStatusStr(String orderStatusStr) {
		OrderStatusStr = orderStatusStr;
	}
	
	
	
}
