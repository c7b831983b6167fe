// Stand-in for the com.raontie request framework (not served by any registry): only what the app uses.
package com.raontie.frame.controller;

/**
 * Tags a request; the listener reads type to tell the replies apart.
 */
public class Events<T> {

	public T type;

	public Events(T type) {
		this.type = type;
	}
}
