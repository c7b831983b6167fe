// Stand-in for the com.raontie request framework (not served by any registry): only what the app uses.
package com.raontie.frame.controller;

public class AsyncRequsetFactory {

	/**
	 * What Controller.callRequestWithArg hands to both callbacks: the extra argument, the reply
	 * data and the error message (null on success).
	 */
	public static class AsyncRequestResult {
		public String arg;
		public Object obj;
		public String errorMsg;
	}
}
