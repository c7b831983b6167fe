// Stand-in for the Baidu Kirin update SDK (com.baidu.kirin.StatUpdateAgent), which no package
// registry serves. It records what the app tells it, for tests to read.
package com.baidu.kirin;

public class StatUpdateAgent {

	public static boolean testMode;

	public static void setTestMode() {
		testMode = true;
	}
}
