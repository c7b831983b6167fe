/*
 * Carries the comment-list reply: error message and a CommentList list, exposed through getters
 * that override the base accessors.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.CommentList;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 评论列表.
 */
public class ApiCommentList extends BaseEntity {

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
	private ArrayList<CommentList> 		data;
	/**
	 * Returns the stored list by reference, so removing items here removes them from the reply.
	 */
	@Override
	public ArrayList<CommentList> getData() {
		return data;
	}
	public void setData(ArrayList<CommentList> data) {
		this.data = data;
	}

}
