/*
 * One message row parsed from JSON; HasProcessed is a primitive, so a reply that leaves it out
 * reads as not processed.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

/**
 * 消息列表项
 */
public class Notices {

	@JsonKey
	private String ID;
	@JsonKey
	private String Title;
	@JsonKey
	private String DateCreated;
	@JsonKey
	private boolean HasProcessed;

	public String getID() {
		return ID;
	}
	public String getTitle() {
		return Title;
	}
	public String getDateCreated() {
		return DateCreated;
	}
	public boolean getHasProcessed() {
		return HasProcessed;
	}

}
