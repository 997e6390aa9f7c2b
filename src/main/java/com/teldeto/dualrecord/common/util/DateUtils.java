package com.teldeto.dualrecord.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	private static String format(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 当天日期 yyyy-MM-dd，用于日志文件名 */
	public static String formatDate() {
		return format("yyyy-MM-dd");
	}

	/** 当天日期 yyyy-MM-dd，与 formatDate 相同 */
	public static String getStringDate() {
		return formatDate();
	}

	/** 系统时间 yyyy-MM-dd HH:mm:ss（任务的 createTime 格式） */
	public static String getSysDate() {
		return format("yyyy-MM-dd HH:mm:ss");
	}

	/** 文件名用的时间串 yyyyMMddHHmmssSSS */
	public static String getDateShortSerial() {
		return format("yyyyMMddHHmmssSSS");
	}

	/** 日志用的时间 yyyy-MM-dd HH:mm:ss.SSS */
	public static String getDateShortSerial2() {
		return format("yyyy-MM-dd HH:mm:ss.SSS");
	}

	/**
	 * 两个 yyyy-MM-dd HH:mm:ss 时间相差的分钟数（start 到 end）；无法解析时为 0
	 */
	public static double timeReduce(String start, String end) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return (sdf.parse(end).getTime() - sdf.parse(start).getTime()) / 60000.0;
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}
}
