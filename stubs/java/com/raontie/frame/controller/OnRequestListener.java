// Stand-in for the com.raontie request framework (not served by any registry): only what the app uses.
package com.raontie.frame.controller;

/**
 * Receives the reply of a request, on the main thread.
 */
public interface OnRequestListener {

	void success(Events<Enum<?>> event, Object data);

	void fail(Events<Enum<?>> event, Object data);
}
