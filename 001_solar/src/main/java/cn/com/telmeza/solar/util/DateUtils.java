package cn.com.telmeza.solar.util;

import cn.com.telmeza.solar.configure.GlobalVariables;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * A copy of the day at 00:00:00.000.
	 */
	public static Calendar getStartofDayFullTime(Calendar day) {
		return getShortdate(day);
	}

	/**
	 * A copy of the day at 23:59:59.999.
	 */
	public static Calendar getEndofDayFullTime(Calendar day) {
		Calendar end = getShortdate(day);
		end.add(Calendar.DAY_OF_MONTH, 1);
		end.add(Calendar.MILLISECOND, -1);
		return end;
	}

	/**
	 * A copy of the date with the time of day cleared.
	 */
	public static Calendar getShortdate(Calendar day) {
		Calendar start = (Calendar) day.clone();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		return start;
	}

	/**
	 * Today in the configured date format.
	 */
	public static String getNowDate() {
		return new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat()).format(new Date());
	}

	/**
	 * Reformats a timestamp text "yyyy-MM-dd HH:mm:ss[.f]" into pattern; text that does not parse
	 * is returned as it is.
	 */
	public static String getFormatDateStr(String dateText, String pattern) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateText);
			return new SimpleDateFormat(pattern).format(date);
		} catch (Exception e) {
			return dateText;
		}
	}

	/**
	 * The time as "yyyy-MM-dd HH:mm:ss"; null gives "".
	 */
	public static String getFormatTimestamp(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
