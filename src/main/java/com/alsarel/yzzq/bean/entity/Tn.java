/*
 * Wraps a single @JsonKey String named Tn with accessors and a readable toString.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class Tn {

	@JsonKey
	private String Tn;

	public String getTn() {
		return Tn;
	}

	public void setTn(String tn) {
		Tn = tn;
	}

	@Override
	public String toString() {
		// Produces e.g. "Tn [Tn=abc]", and a null value prints as "Tn [Tn=null]".
		return "Tn [Tn=" + Tn + "]";
	}
	
	
}
