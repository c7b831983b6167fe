// Stand-in for the com.raontie request framework (not served by any registry): only what the app uses.
package com.raontie.frame.controller;

/**
 * Base of every reply class. Subclasses declare @JsonKey errorMsg and data and override these.
 */
public class BaseEntity {

	public Object getData() {
		return null;
	}

	public String getErrorMsg() {
		return null;
	}
}
