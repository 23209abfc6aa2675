/*
 * Turns millisecond timestamps, given as strings, into date text, and shifts a date by a number of
 * months before formatting it.
 */
package com.velberex.shangjie.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 根据毫秒值将其转化为日期
 * 
 */
public class Gsontime {
	@SuppressLint("SimpleDateFormat")
	public static String getTime(String time) {
		String tim = null;
		try {
			// The "20" is literal text before a two-digit year; a time string that is not a valid
			// long is swallowed by the catch, leaving null.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"20yy-MM-dd");
			Date curDate = new Date(Long.valueOf(time));
			tim = formatter.format(curDate);
		} catch (Exception ex) {
		}
		return tim;
	}
	
	public static String getDeTime(String time) {
		String tim = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(Long.valueOf(time));
			tim = formatter.format(curDate);
		} catch (Exception ex) {
			
		}
		return tim;
	}
	
	//日期计算
	@SuppressWarnings("static-access")
	public static String endtime(Date d, int month) {
		
		String tim = null;
		  Calendar now =Calendar.getInstance(); 
		  now.setTime(d);
		  // Calendar clamps the day, so Jan 31 plus one month lands on the last day of February; a
		  // negative month moves back.
		  now.add(now.MONTH, month);
		  SimpleDateFormat formatter = new SimpleDateFormat(
					"20yy-MM-dd");
				Date curDate = new Date(Long.valueOf(now.getTimeInMillis()));
				tim = formatter.format(curDate);
		  return tim;
	}
}
