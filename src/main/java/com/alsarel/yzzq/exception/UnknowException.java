/*
 * Checked exception that carries only a message, with no cause.
 */
package com.alsarel.yzzq.exception;

public class UnknowException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public UnknowException(String message) {
		super(message);
	}
}
