/*
 * Sends a test register request: testRegister passes the caller's listener and parameters to a new
 * Controller, which posts them to an address built from a system property.
 */
package com.alsarel.yzzq.api.demo;

import com.raontie.frame.controller.Controller;
import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.api.RequestMethod;

import java.util.HashMap;

public class TestRequestService {
	
	// Settings: system properties yzzq.demo.login and yzzq.demo.server, defaulting to the addresses below.
	private static final String URL_LOGIN = System.getProperty("yzzq.demo.login", "http://10.10.32.139:8080/TestAPI/test");
	/**
	 * Register is appended directly to the base value, so the base must end with a slash; a base
	 * ending in /service/ gives /service/Register.
	 */
	private static final String URL_REGISTER = System.getProperty("yzzq.demo.server", "http://10.15.3.144:9999/service/") + "Register";

	/**
	 * 
	 * @param iEventListener	回调监听
	 * @param params			请求参数
	 */
	public static void testRegister(OnRequestListener iEventListener,
			HashMap<String, String> params) {
		new Controller(iEventListener).callRequestWithErrorMsg(URL_REGISTER, params,
				new Events<RequestMethod>(RequestMethod.Register),RegisterReply.class);
	}
}
