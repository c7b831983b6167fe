/*
 * Carries the forum-section reply: an error message and a SubjectList list, with getters
 * overriding the base accessors and plain setters.
 */
package com.alsarel.yzzq.bean.api;

import com.alsarel.yzzq.bean.entity.SubjectList;
import com.raontie.annotation.JsonKey;
import com.raontie.frame.controller.BaseEntity;

import java.util.ArrayList;

/**
 * Reply: 论坛版块列表.
 */
public class ApiSubjectList extends BaseEntity {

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
	private ArrayList<SubjectList> 		data;
	/**
	 * Returns the stored list by reference; caller edits change it, and it is null until set.
	 */
	@Override
	public ArrayList<SubjectList> getData() {
		return data;
	}
	public void setData(ArrayList<SubjectList> data) {
		this.data = data;
	}

}
