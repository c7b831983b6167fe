// Stand-in for the Baidu Mobstat analytics SDK (com.baidu.mobstat.SendStrategyEnum), which no
// package registry serves.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	/**
	 * Mobstat also has ONCE_A_DAY and SET_TIME_INTERVAL, which this stub lacks.
	 */
	APP_START
}
