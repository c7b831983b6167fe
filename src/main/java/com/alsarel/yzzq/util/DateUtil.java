/*
 * Formats Date values and date-time strings for display, each method building a fresh
 * SimpleDateFormat in the default locale and time zone, so no formatter instance is shared between
 * calls or threads.
 */
package com.alsarel.yzzq.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 此类描述的是：日期工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
	
	/**
	 * String类型的开始结束时间转化为"年-月-日 时:分-时:分"格式，解析失败返回空字符串
	 */
	public static String startEndDateTime(String startTime,String endTime){
		SimpleDateFormat sdfEn = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfHour = new SimpleDateFormat("HH:mm");
		StringBuffer sb = new StringBuffer();
		try {
			// Both strings are parsed before anything is appended, so a ParseException from either
			// leaves the buffer empty and the method returns an empty string rather than a partial
			// one.
			Date startDate = sdfEn.parse(startTime);
			Date endDate = sdfEn.parse(endTime);
			sb.append(sdfDate.format(startDate)).append(" ");
			// Only the start's day is shown and the end contributes just its time, so inputs at
			// 09:00 and 11:30 on one day give that day followed by " 09:00-11:30".
			sb.append(sdfHour.format(startDate)).append("-");
			sb.append(sdfHour.format(endDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 * 获取指定日期的星期
	 * @param day
	 */
	public static String getWeek(Date day) {
		SimpleDateFormat format = new SimpleDateFormat("E");
		// Pattern "E" yields the short weekday name in the default locale, upper-cased here.
		return format.format(day).toUpperCase();
	}
	
	
	/**
	 * 获取指定日期的日期(月-日)
	 * @param day
	 */
	public static String getDay(Date day) {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		return format.format(day);
	}
	
	/**
	 * 获取指定日期的日期(年-月-日)
	 * @param day
	 */
	public static String getFullDay(Date day) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(day);
	}
}
