/*
 * Carries the my-posts reply: an error message and a PostsList list, exposed through overriding
 * getters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.PostsList;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 我的帖子列表.
 */
public class ApiMyPostsList extends BaseEntity {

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
	private ArrayList<PostsList> 		data;
	/**
	 * Uses the same element type as ApiPostsList, so one item-handling path fits both replies.
	 */
	@Override
	public ArrayList<PostsList> getData() {
		return data;
	}
	public void setData(ArrayList<PostsList> data) {
		this.data = data;
	}

}
