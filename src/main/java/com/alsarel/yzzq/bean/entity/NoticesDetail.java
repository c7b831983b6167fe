/*
 * Message record holding a numeric MessageType and a related id, plus public int constants for
 * type codes grouped by tens. Code comparing getMessageType with these constants must handle null,
 * because the field is a boxed Integer and comparing it with == against an int unboxes it.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 消息实体
 * 分为:
 * a.个人消息
 * b.球队消息
 * b.比赛通知
 * b.比赛消息
 * c.官方消息
 */
public class NoticesDetail {

	/**
	 * Type codes grouped by tens: 10 to 14, 20 to 22, 30 to 31, 40 to 44, then 99. A new code must
	 * not reuse a value already taken here.
	 */
	public static int				P_JOINTEAM 				= 10;
	public static int				P_JOINTEAM_PASS 		= 11;
	public static int				P_JOINTEAM_DECLINE		= 12;
	public static int				P_INVITEDJOINTEAM		= 13;
	public static int				P_TEAMDISMISS			= 14;
	public static int				T_PLAYERWANTJOIN 		= 20;
	public static int				T_INVITE_PASS	 		= 21;
	public static int				T_INVITE_DECLINE 		= 22;
	public static int				G_GAMENOTIFY		 	= 30;
	public static int				G_GAMEENROLL_PASS	 	= 31;
	public static int				M_PLAYERWANTJOIN 		= 40;
	public static int				M_PLAYERFULL_STARTER	= 41;
	public static int				M_PLAYERFULL_PLAYER	= 42;
	public static int				M_INVITED_PLAYER	    = 43;
	public static int				M_INVITED_TEAM	        = 44;
	public static int				OFFICIALNOTIFY		 	= 99;

	@JsonKey
	private String 					ID;
	@JsonKey
	private String 					Title;
	@JsonKey
	private String 					Content;
	/**
	 * Boxed Boolean: null until set, which is different from false.
	 */
	@JsonKey
	private Boolean 				HasProcessed;
	@JsonKey
	private String 					DateCreated;
	@JsonKey
	private String 					TeamInviteId;

	/**
	 * Compared against the int constants above. Because this is an Integer, getMessageType() ==
	 * P_JOINTEAM unboxes it and throws NullPointerException when the type was never set.
	 */
	@JsonKey
	private Integer 				MessageType;
	@JsonKey
	private String 					MessageRelatedId;

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public Integer getMessageType() {
		return MessageType;
	}
	public void setMessageType(Integer messageType) {
		MessageType = messageType;
	}
	public String getMessageRelatedId() {
		return MessageRelatedId;
	}
	public void setMessageRelatedId(String messageRelatedId) {
		MessageRelatedId = messageRelatedId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public Boolean getHasProcessed() {
		return HasProcessed;
	}
	public void setHasProcessed(Boolean hasProcessed) {
		HasProcessed = hasProcessed;
	}
	public String getDateCreated() {
		return DateCreated;
	}
	public void setDateCreated(String dateCreated) {
		DateCreated = dateCreated;
	}
	public String getTeamInviteId() {
		return TeamInviteId;
	}
	public void setTeamInviteId(String teamInviteId) {
		TeamInviteId = teamInviteId;
	}

}
