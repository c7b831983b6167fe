/*
 * Carries the post-detail reply: error message and one PostsDetail object, with overriding getters
 * and plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.PostsDetail;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

/**
 * Reply: 帖子详情.
 */
public class ApiPostsDetail extends BaseEntity {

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
	private PostsDetail 		data;
	/**
	 * A single object rather than a list; it is null until set.
	 */
	@Override
	public PostsDetail getData() {
		return data;
	}
	public void setData(PostsDetail data) {
		this.data = data;
	}

}
