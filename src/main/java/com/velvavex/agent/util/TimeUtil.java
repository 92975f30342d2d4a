package com.velvavex.agent.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers for message lists and forms. The formats are per thread, because
 * SimpleDateFormat is not thread-safe: use them as {@code TimeUtil.timeFormat.get().format(ms)}.
 * Day checks compare calendar days in the default time zone.
 */
public class TimeUtil {

    /** 14:05 */
    public static final ThreadLocal<SimpleDateFormat> timeFormat = format("HH:mm");
    /** 14:05, for today's messages */
    public static final ThreadLocal<SimpleDateFormat> todayFormat = format("HH:mm");
    /** 2021-03-08 */
    public static final ThreadLocal<SimpleDateFormat> dateFormat = format("yyyy-MM-dd");
    /** 2021-03-08 14:05:09, the server's date-time form */
    public static final ThreadLocal<SimpleDateFormat> dateTimeFormat = format("yyyy-MM-dd HH:mm:ss");
    /** 2021-03-08 14:05:09, parses the server's validity dates */
    public static final ThreadLocal<SimpleDateFormat> DateFormats = format("yyyy-MM-dd HH:mm:ss");
    /** 03-08 14:05, for dates of the current year */
    public static final ThreadLocal<SimpleDateFormat> shortDateTimeFormat = format("MM-dd HH:mm");
    /** 03-08 14:05 */
    public static final ThreadLocal<SimpleDateFormat> monthDayTimeFormat = format("MM-dd HH:mm");
    /** 03-08 */
    public static final ThreadLocal<SimpleDateFormat> dayFormat = format("MM-dd");
    /** 2021年03月08日 14:05 */
    public static final ThreadLocal<SimpleDateFormat> chineseDateTimeFormat = format("yyyy年MM月dd日 HH:mm");
    /** 03-08 14:05, put before "转接" in a transfer notice */
    public static final ThreadLocal<SimpleDateFormat> transferFormat = format("MM-dd HH:mm");
    /** 14:05, the time of a reply reminder */
    public static final ThreadLocal<SimpleDateFormat> remindFormat = format("HH:mm");

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;

    private static ThreadLocal<SimpleDateFormat> format(final String pattern) {
        return new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat(pattern, Locale.CHINA);
            }
        };
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when the text is empty or has another form.
     */
    public static long parseDateTimeToLong(String dateTime) {
        if (dateTime == null || dateTime.length() == 0) {
            return 0;
        }
        try {
            return dateTimeFormat.get().parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Same as parseDateTimeToLong; a text with only a date ("yyyy-MM-dd") counts from midnight.
     */
    public static long parseDateTimeMillis(String dateTime) {
        long millis = parseDateTimeToLong(dateTime);
        if (millis == 0 && dateTime != null && dateTime.length() > 0) {
            try {
                millis = dateFormat.get().parse(dateTime).getTime();
            } catch (ParseException e) {
                millis = 0;
            }
        }
        return millis;
    }

    /**
     * An ISO 8601 time ("2021-03-08T06:05:09.000+0000", "...Z" or without zone) to
     * "yyyy-MM-dd HH:mm:ss" in the default time zone. Text that is not ISO is returned as is.
     */
    public static String convertIsoToDateTime(String iso) {
        if (iso == null || iso.indexOf('T') < 0) {
            return iso;
        }
        String text = iso.trim();
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ",
                "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"};
        String zoned = text.endsWith("Z") ? text.substring(0, text.length() - 1) + "+0000"
                : text.replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        for (String pattern : patterns) {
            SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
            boolean hasZone = pattern.endsWith("Z");
            if (!hasZone && zoned.matches(".*[+-]\\d{4}$")) {
                continue;
            }
            if (!hasZone && text.endsWith("Z")) {
                parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            try {
                Date date = parser.parse(hasZone ? zoned : text);
                return dateTimeFormat.get().format(date);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return iso;
    }

    /** Whole calendar days from the day of {@code millis} to today (0 for today). */
    private static long daysAgo(long millis) {
        // Rounded, so a 23- or 25-hour daylight-saving day still counts as one day.
        return Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(millis)) / (double) DAY);
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isToday(long millis) {
        return daysAgo(millis) == 0;
    }

    public static boolean isYesterday(long millis) {
        return daysAgo(millis) == 1;
    }

    public static boolean isDayBeforeYesterday(long millis) {
        return daysAgo(millis) == 2;
    }

    public static boolean isTwoDaysAgo(long millis) {
        return daysAgo(millis) == 2;
    }

    public static boolean isThreeDaysAgo(long millis) {
        return daysAgo(millis) == 3;
    }

    public static boolean isFourDaysAgo(long millis) {
        return daysAgo(millis) == 4;
    }

    public static boolean isFiveDaysAgo(long millis) {
        return daysAgo(millis) == 5;
    }

    public static boolean isSixDaysAgo(long millis) {
        return daysAgo(millis) == 6;
    }

    /** "星期一" … "星期日" for the day of {@code millis}. */
    public static String getWeekdayName(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Whole days from {@code start} to {@code end} (end later gives a positive count). */
    public static long daysBetween(Date end, Date start) {
        return (end.getTime() - start.getTime()) / DAY;
    }

    /** Whole hours from {@code start} to {@code end}. */
    public static long hoursBetween(Date end, Date start) {
        return (end.getTime() - start.getTime()) / HOUR;
    }

    /**
     * Whole years from {@code start} to {@code end}, both "yyyy-MM-dd", as text: an age on a
     * date, or the length of a validity period. Negative ("-1") when end is before start; "0"
     * when either date can't be read.
     */
    public static String yearsBetween(String start, String end) {
        Calendar from = parseDay(start);
        Calendar to = parseDay(end);
        if (from == null || to == null) {
            return "0";
        }
        boolean negative = to.before(from);
        if (negative) {
            Calendar swap = from;
            from = to;
            to = swap;
        }
        int years = to.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        if (to.get(Calendar.MONTH) < from.get(Calendar.MONTH)
                || (to.get(Calendar.MONTH) == from.get(Calendar.MONTH)
                && to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return String.valueOf(negative ? -years : years);
    }

    /**
     * Days from {@code start} to {@code end}, both "yyyy-MM-dd", as text; it starts with "-" when
     * end is before start. "0" when either date can't be read.
     */
    public static String periodBetween(String start, String end) {
        Calendar from = parseDay(start);
        Calendar to = parseDay(end);
        if (from == null || to == null) {
            return "0";
        }
        long days = Math.round((startOfDay(to.getTimeInMillis()) - startOfDay(from.getTimeInMillis())) / (double) DAY);
        return String.valueOf(days);
    }

    private static Calendar parseDay(String day) {
        if (day == null || day.trim().length() == 0) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFormat.get().parse(day.trim()));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
