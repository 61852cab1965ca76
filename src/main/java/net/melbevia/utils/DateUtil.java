/*
 * Static date helpers built on Calendar, GregorianCalendar and SimpleDateFormat, all using the
 * default time zone and locale. Formatting and parsing by type go through getFormat, which maps a
 * DateFormatType to a new pattern object on each call. Most failures are printed and turned into
 * null or -1 instead of being thrown.
 */
package net.melbevia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

	public static int getFirstWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1); // month:0-11
		// DAY_OF_WEEK is 1 for Sunday, so the result runs from 0 for Sunday to 6 for Saturday.
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * Month runs from 1 to 12. isLeep only affects February, and any other month number yields 0.
	 */
	public static int getDaysInMonth(boolean isLeep, int month) {
		switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            return 31;// 最大天数 31天
        case 2:
        	 return isLeep ? 29 : 28;// 最大天数29天
        case 4:
        case 6:
        case 9:
        case 11:
            return 30;// 最大天数30天
        default:
        	return 0;
		}
	}
	
	public static long getTimeMillis(Date date) {
		if (date != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			
			try {
				return cal.getTimeInMillis();				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Also returned for a null date, so -1 means no date.
		return -1;
	}

	public static String formatToday() {
		return formatNow(DateFormatType.YyyyMmDd);
	}
	
	public static String formatMillis(long millis, DateFormatType dft) {
		// Zero and negative millis give null, so the epoch instant itself is never formatted.
		if (millis > 0) {
			return formatDate(new Date(millis),dft);
		}
		return null;
	}

	public static String formatDate(Date date, DateFormatType dft) {
		SimpleDateFormat format = getFormat(dft);
		return format.format(date);
	}

	public static String formatNow(DateFormatType dft) {
		SimpleDateFormat format = getFormat(dft);
		return format.format(new Date());
	}

	/**
	 * 
	 * @param year
	 * @param month
	 *            from 0
	 * @param day
	 */
	public static Date newDate(int year, int month, int day) {
		// The calendar is lenient, so out-of-range fields roll over; for example, month 12 becomes
		// month 0 of the next year.
		GregorianCalendar gc = new GregorianCalendar(year, month, day);
		try {
			return gc.getTime();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static Date parseDay(String dateString) {
		// Null or empty input returns null without parsing, and malformed text is printed and also
		// returns null.
		if (!StringUtil.isEmpty(dateString)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				return sdf.parse(dateString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Date parseDate(String dateString, DateFormatType dft) {
		SimpleDateFormat sdf = getFormat(dft);
		try {
			return sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isLeapYear(int year) {
		// For example, a year divisible by 100 but not by 400 is not a leap year, while one
		// divisible by 400 is.
		return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
	}

	public static boolean isSameDay(Date date, Date date2) {
		// Compares through the deprecated field getters, which use the default time zone; the time
		// of day is ignored.
		return date.getYear() == date2.getYear()
				&& date.getMonth() == date2.getMonth()
				&& date.getDate() == date2.getDate();
	}

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static long toMillis(int year, int monthOfYear, int dayOfMonth) {
		// Month is zero-based here, as in newDate, and the result is computed in the default time
		// zone.
		GregorianCalendar gc = new GregorianCalendar(year, monthOfYear,
				dayOfMonth);
		try {
			return gc.getTimeInMillis();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

    public static String formatTime(Date date){
        String dateData = null;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try{
            // A null date throws inside the try, so the method returns null.
            dateData = format.format(date);
        }catch(Exception e){
            e.printStackTrace();
        }
        return dateData;
    }
	
    public static SimpleDateFormat getFormat(DateFormatType dft) {        
    	SimpleDateFormat simpleDateFormat = null;
        // A new instance is built per call because SimpleDateFormat keeps mutable state and is not
        // thread-safe. Default falls to the default branch, which matches YyyyMmDdHhMmSs.
        switch (dft) {
            case MmDdHhMm:
                simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
                break;
            case MmDdHhMmSs:
                simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
                break;
            case YyyyMmDd:
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case YyyyMmDdHh:
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
                break;
            case YyyyMmDdHhMm:
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
            case YyyyMmDdHhMmSs:
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                break;
            case YyyyMmDdTHhMmSsSssz:
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                break;
            default:
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                break;
        }
        return simpleDateFormat;
    }

    public static String formatMonthDay(Date date){
        String dateData = null;
        // The pattern puts literal characters after the month and day fields.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        try{
            dateData = format.format(date);
        }catch(Exception e){
            e.printStackTrace();
        }
        return dateData;
    }

    public static String formatYearMonth(Date date){
        String dateData = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        try{
            dateData = format.format(date);
        }catch(Exception e){
            e.printStackTrace();
        }
        return dateData;
    }
	
}
