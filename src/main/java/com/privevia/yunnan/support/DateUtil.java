/*
 * Parses, formats and compares date strings with SimpleDateFormat, making a new formatter on each
 * call. parseDate returns null on bad input, which reformat and isAddMonthsAfter use to fall back.
 * isOnOrBefore compares whole yyyy-MM-dd days.
 */
package com.privevia.yunnan.support;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String FORMAT_DATETIME_COMPACT = "yyyyMMddHHmmss";
    public static String FORMAT_DATE_COMPACT = "yyyyMMdd";
    public static String FORMAT_MONTH_COMPACT = "yyyyMM";
    public static String FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";
    public static String FORMAT_DATE = "yyyy-MM-dd";
    public static String FORMAT_MONTH = "yyyy-MM";
    public static String FORMAT_DATE_CN = "yyyy年MM月dd日";
    public static String FORMAT_MONTH_CN = "yyyy年MM月";
    public static String FORMAT_DATE_CN_MINUTE = "yyyy年MM月dd日HH:mm";

    public static Date parseDate(String date, String formatter) {
        Date parseDate = null;
        // Uses the default locale, unlike formatWith, which fixes Locale.CHINA.
        SimpleDateFormat formatDate = new SimpleDateFormat(formatter);
        try {
            // Parsing starts at the beginning of the text and may ignore trailing text; on a
            // mismatch the error is printed and null is returned.
            parseDate = formatDate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parseDate;
    }

    public static String formatWith(Date date, String formatter) {
        SimpleDateFormat formatDate = new SimpleDateFormat(formatter, Locale.CHINA);
        return formatDate.format(date);
    }

    public static String formatDate(Date date) {
        return formatWith(date, DateUtil.FORMAT_DATE);
    }

    /**
     * Text that does not match source is returned as it is.
     */
    public static String reformat(String date, String source, String target) {
        Date parseDate = parseDate(date, source);
        return parseDate == null ? date : formatWith(parseDate, target);
    }

    /**
     * 比较时间
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return startTime 不晚于 endTime 时为 true，否则（或解析失败）为 false
     */
    public static Boolean isOnOrBefore(String startTime, String endTime) {
        Boolean result;
        // Only the yyyy-MM-dd prefix is read, so any time after it is ignored, and equal days
        // count as on or before.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate;
        Date endDate;
        try {
            startDate = simpleDateFormat.parse(startTime);
            endDate = simpleDateFormat.parse(endTime);
            if (startDate.after(endDate)) {
                result = false;
            } else {
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static String formatFields(int year, int month, int day, String format) {
        // In this deprecated Date constructor the year is offset from 1900 and the month is
        // zero-based, so month 0 is January, and out-of-range values roll over into the following
        // year.
        Date date = new Date(year - 1900, month, day);
        return formatWith(date, format);
    }

    /**
     * 月初
     */
    public static String firstDayOfMonth(String format) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 0);
        // Keeps the current month and time of day; only the day changes to 1.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(cal.getTime());
    }

    /**
     * 日期的加减法
     *
     * @param originalDate  原先的日期
     * @param limitDate     限制日期
     * @param addMonth      加减多少个月
     * @param formatPattern 日期的格式
     * @return 加减后的日期晚于 limitDate 时为 true；日期不合 formatPattern 时为 false
     */
    public static Boolean isAddMonthsAfter(String originalDate, String limitDate, int addMonth, String formatPattern) {
        // True when originalDate plus addMonth months falls after limitDate. Both are read with
        // formatPattern and compared as yyyy-MM-dd, so only the days count.
        Calendar calendar = Calendar.getInstance();
        Date date = parseDate(originalDate, formatPattern);
        Date limit = parseDate(limitDate, formatPattern);
        if (date == null || limit == null) {
            return false;
        }
        calendar.setTime(date);
        // A negative addMonth subtracts. When the day does not exist in the target month, Calendar
        // moves it to that month's last day, so day 31 plus one month into a 30-day month gives
        // day 30.
        calendar.add(Calendar.MONTH, addMonth);
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE);
        String dateAddMonth = format.format(calendar.getTime());
        // A sum that falls on the same day as limitDate counts as on or before, so the result is
        // false.
        return !isOnOrBefore(dateAddMonth, format.format(limit));
    }
}
