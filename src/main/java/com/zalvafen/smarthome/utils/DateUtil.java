/*
 * Formats durations and computes calendar boundary dates as yyyyMMdd strings. calculateTime and
 * calculateFixedTime split a count into hours, minutes and seconds. The first takes milliseconds
 * and builds a label with Chinese units that drops zero fields, and the second takes seconds and
 * builds HH:mm:ss. The week, month and year helpers move a Calendar set to now and also print
 * their result to standard output. getTime turns a yyyyMMdd string into a ten-digit seconds
 * timestamp, and modifyDay2 maps a day number onto a CalendarDate in the previous, current or next
 * month.
 */
package com.zalvafen.smarthome.utils;

import android.util.Log;

import com.ldf.calendar.Utils;
import com.ldf.calendar.model.CalendarDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * 计算时间
	 */
	public static String calculateTime(long time) {
		// Example: 3725500 ms becomes 3725 s, hour 1, minute 2, second 5, giving "01时02分05秒";
		// values below 10 get a leading zero, zero fields are left out, and a duration under one
		// second gives "00秒".
		long totalTime = time / 1000;
		int hour = (int) totalTime / 3600;
		int minute = (int) (totalTime - (hour * 3600)) / 60;
		int second = (int) totalTime - (hour * 3600 + minute * 60);
		String strTime = null;
		if (minute > 0 || hour > 0) {
			if (hour > 0) {
				if (minute > 0 && second > 0) {
					strTime = (hour < 10 ? "0" + hour : hour) + "时" + (minute < 10 ? "0" + minute : minute) + "分" + (second < 10 ? "0" + second : second) + "秒";
				} else if (minute <= 0 && second > 0) {
					strTime = (hour < 10 ? "0" + hour : hour) + "时" + (second < 10 ? "0" + second : second) + "秒";
				} else if (second <= 0 && minute > 0) {
					strTime = (hour < 10 ? "0" + hour : hour) + "时" + (minute < 10 ? "0" + minute : minute) + "分";
				} else if (second <= 0 && minute <= 0) {
					strTime = (hour < 10 ? "0" + hour : hour) + "时";
				}
			} else {
				strTime = (minute < 10 ? "0" + minute : minute) + "分" + (second < 10 ? "0" + second : second) + "秒";
			}
		} else {
			strTime = (second < 10 ? "0" + second : second) + "秒";
		}
		return strTime;
	}

	public static String calculateFixedTime(long time) {
		long totalTime = time;
		// time is already in seconds here: 3725 gives "01:02:05", and hours keep all their digits,
		// so 100 hours gives "100:00:00".
		int hour = (int) totalTime / 3600;
		int minute = (int) (totalTime - (hour * 3600)) / 60;
		int second = (int) totalTime - (hour * 3600 + minute * 60);
		String strTime = null;

		strTime = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
		return strTime;
	}

	/**
	 * 获取上周最后一天
	 */
	public static String getBeforeWeekday() {
		Calendar cal = Calendar.getInstance();
		// With Monday as the first day, setting SUNDAY picks the end of the week that holds the
		// date a week back, which is last week's Sunday.
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.add(Calendar.DATE, -7);// 上一周
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		Date lastDate = cal.getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		String lastSunday = simpleDateFormat.format(lastDate);
		System.out.println("上周最后一天:" + lastSunday);
		return lastSunday;
	}

	/**
	 * 获取本周最后一天
	 */
	public static String getCurrWeekDay(){
		Calendar c = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		c.setFirstDayOfWeek(Calendar.MONDAY);
		// Same Monday-first rule: on a Sunday this returns today, and on any other day the coming
		// Sunday.
		c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		String returnDay=format.format(c.getTime());
		System.out.println("本周最后一天"+format.format(c.getTime()));
		return returnDay;
	}
	/**
	 * 获取上个月最后一天
	 */
	public static String getBeforeMonthLastday(){
		SimpleDateFormat format =  new SimpleDateFormat("yyyyMMdd");
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.MONTH, -1);//月份减一
		// getActualMaximum is read after the month shift, so the day fits the previous month's
		// length (28 to 31).
		ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
		String day_first = format.format(ca.getTime());
		System.out.println("上个月最后一天："+format.format(ca.getTime()));
		return day_first;
	}

	/**
	 * 获取本月最后一天
	 */
	public static String getCurrMonthLastDate(){
		SimpleDateFormat format =  new SimpleDateFormat("yyyyMMdd");
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
		String day_first = format.format(ca.getTime());
		System.out.println("本月最后一天:"+day_first);
		return day_first;
	}
	
	public static String getBeforeYearLast(){
		Calendar time = Calendar.getInstance();
		int year=  time.get(Calendar.YEAR)-1;
		String year_end= getYearLast(year);
		return year_end;
	}
	
	public static String getCurrYearLast(){
		Calendar time = Calendar.getInstance();
		int year=  time.get(Calendar.YEAR);
		String year_end= getYearLast(year);
		return year_end;
	}
	
	
	private static String getYearLast(int year){
		Calendar cal = Calendar.getInstance();  
        // clear resets every field, so setting only YEAR gives 1 January; rolling DAY_OF_YEAR back
        // by one wraps inside that year to 31 December without changing the year.
        cal.clear();  
        cal.set(Calendar.YEAR,year);  
        cal.roll(Calendar.DAY_OF_YEAR, -1);  
        Date currYearLast = cal.getTime();  
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");  
        String  currYear=simpleDateFormat.format(currYearLast);
		 System.out.println("本年最后一天:"+currYear);
        return currYear;
		
	}

	/**
	 * 时间戳换算
	 */
	public static String getTime(String user_time){
		String re_time = null;
		// Parses to local midnight, or returns null on a ParseException; the first ten digits of
		// the millisecond value are the seconds only while it has 13 digits, i.e. for dates from
		// late 2001 to 2286.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date d ;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			re_time = String.valueOf(l).substring(0,10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}
	
	public static CalendarDate modifyDay2(CalendarDate calendarDate, int mun) {
        //取出上一月的最后一天
        int prevYear = calendarDate.month == 1 ? calendarDate.year - 1 : calendarDate.year;
        int prevMonth = calendarDate.month == 1 ? 12 : calendarDate.month - 1;
        int lastDay = Utils.getMonthDays(prevYear, prevMonth);

        CalendarDate currentCalendarDate = null;
        // Counts above this month's length roll into the next month: in a 30-day month, 32 gives
        // day 2 of the next month, and December wraps to January of the next year.
        if (mun > Utils.getMonthDays(calendarDate.year, calendarDate.month)){
            int moveLastDay = mun - Utils.getMonthDays(calendarDate.year, calendarDate.month);// 超多天数
            currentCalendarDate = new CalendarDate(calendarDate.month == 12 ? calendarDate.year + 1 : calendarDate.year, calendarDate.month == 12 ? 1 : calendarDate.month + 1, moveLastDay);
            Log.e("ldf","移动天数过大");
        } else if (mun > 0){
            // 1 up to the month's length keeps the current year and month.
            currentCalendarDate = new CalendarDate(calendarDate.year, calendarDate.month, mun);//小于等于本月份天数
        } else if ((mun > 0 - lastDay))  {//上月
            currentCalendarDate = new CalendarDate(prevYear, prevMonth, lastDay + mun);
        } else  {
            currentCalendarDate = new CalendarDate(calendarDate.year, calendarDate.month, calendarDate.day);
            Log.e("ldf","移动天数过大");
        }
        return currentCalendarDate;
    }
	
	
}
