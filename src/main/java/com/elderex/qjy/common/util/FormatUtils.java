/*
 * Stateless static helpers that turn raw numbers, dates and strings into display text, plus a few
 * measuring and selection routines. Most return null, empty text, 0 or "0" for empty or
 * non-positive input rather than throwing. getCacheSizeText chains directorySize and
 * formatFileSize over the directory of ImageLoaderHelper's configured disk cache.
 */
package com.elderex.qjy.common.util;

import android.content.Context;
import android.hardware.Camera;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.melbevia.utils.DateFormatType;
import net.melbevia.utils.DateUtil;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.Md5Util;
import net.melbevia.utils.StringUtil;

public class FormatUtils {

    /**
     * Gives the milliseconds left until endTime by DateUtil's clock. A non-positive endTime yields
     * 0, while an endTime already past yields a negative result.
     */
    public static long remainingMillis(long endTime) {
        if (endTime > 0) {
            return endTime - DateUtil.currentTimeMillis();
        } else {
            return 0;
        }
    }

    /**
     * Sums file lengths, recursing into subdirectories. For a path that is not a directory,
     * listFiles returns null and the resulting exception is caught, so the total is 0. An
     * exception partway through keeps the bytes counted so far.
     */
    public static long directorySize(File directory) {
        long size = 0;
        try {
            File[] files = directory.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    size += directorySize(file);
                } else {
                    size += file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Picks a preview size in two passes. The first pass considers only sizes whose width/height
     * ratio lies within 0.1 of the target ratio, and keeps the one whose height is closest to the
     * target height. If none qualifies, the second pass ignores the ratio. Ties keep the earlier
     * size because the comparison is strict. Example: a target of 1920x1080 (ratio 1.78) with
     * sizes 1280x720 and 640x480 picks 1280x720, since 640/480 = 1.33 is filtered out. An empty
     * list returns null.
     */
    public static Camera.Size chooseBestPreviewSize(List<Camera.Size> sizes, int targetWidth, int targetHeigh) {
        Camera.Size best = null;
        if (ListUtil.isEmpty(sizes)) {
            return best;
        }
        double targetRatio = (double) targetWidth / targetHeigh;
        double minHeightDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (Math.abs((double) size.width / size.height - targetRatio) > 0.1) {
                continue;
            }
            if (Math.abs(size.height - targetHeigh) < minHeightDiff) {
                best = size;
                minHeightDiff = Math.abs(size.height - targetHeigh);
            }
        }

        if (best == null) {
            minHeightDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeigh) < minHeightDiff) {
                    best = size;
                    minHeightDiff = Math.abs(size.height - targetHeigh);
                }
            }
        }
        return best;
    }

    public static String getAgeText(String birthday) {
        if (StringUtil.isEmpty(birthday)) {
            return "";
        }
        // Returns empty text when the birthday is empty or cannot be parsed with
        // DateFormatType.YyyyMmDd.
        Date birthdayDate = DateUtil.parseDate(birthday, DateFormatType.YyyyMmDd);
        if (null == birthdayDate) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthdayDate);

        Calendar now = Calendar.getInstance();

        // The differences are taken field by field and then borrowed. Example: today is day 5 and
        // the birth day is 20, so dDay = -15; with a 30-day previous month, dDay becomes 15 and
        // dMonth drops by one.
        int dDay = now.get(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH);
        int dMonth = now.get(Calendar.MONTH) - cal.get(Calendar.MONTH);
        int dYear = now.get(Calendar.YEAR) - cal.get(Calendar.YEAR);

        if (dDay < 0) {
            dMonth -= 1;
            // now is moved back one month only so that getActualMaximum reports the previous
            // month's length; now is not read after this.
            now.add(Calendar.MONTH, -1);
            dDay = dDay + now.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (dMonth < 0) {
            // Adding 12 and then taking mod 12 keeps the month in 0..11 even after a day borrow
            // pushes it to -12. Example: current month 2 and birth month 5 give -3, which becomes
            // 9, and one year is borrowed.
            dMonth = dMonth + 12;
            dMonth = dMonth % 12;
            dYear = dYear - 1;
        }

        // Uses the coarsest unit available: years with optional months, otherwise months,
        // otherwise days. Zero days is shown as 1, so a birth today reads as one day.
        StringBuilder sb = new StringBuilder();
        if (dYear > 0) {
            sb.append(dYear).append("岁");
            if (dMonth > 0) {
                sb.append(dMonth).append("个月");
            }
        } else if (dMonth > 0) {
            sb.append(dMonth).append("个月");
        } else {
            if (dDay == 0) {
                sb.append(1);
            } else {
                sb.append(dDay);
            }
            sb.append("天");
        }

        return sb.toString();
    }

    /**
     * Divides by 1024 at each step and stops at the first unit where the value is below 1024 of
     * it, rounding half-up to two decimals. Example: 1536 gives 1.5 KB, printed as 1.50KB. 500
     * gives 500.0Byte, because the raw double is concatenated. Zero or negative input returns
     * null.
     */
    public static String formatFileSize(double fileSize) {
        if (fileSize <= 0) {
            return null;
        }
        double kiloByte = fileSize / 1024;
        if (kiloByte < 1) {
            return fileSize + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kiloByte));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(megaByte));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "MB";
        }

        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gigaByte));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "GB";
        }
        // This branch builds the BigDecimal from the double itself rather than through
        // Double.toString, so the exact binary value is what gets rounded.
        BigDecimal bigDecimal = new BigDecimal(teraByte);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.toPlainString() + "TB";
    }

    /**
     * Precision 0 truncates toward zero through the int cast, so 2.9 gives 2. Positive precision
     * builds a pattern such as ###.00, which requires no integer digit, so 0.5 formats as .50.
     * Negative precision returns null.
     */
    public static String formatDecimal(double value, int precision) {
        String text = null;
        if (precision == 0) {
            text = String.valueOf((int) value);
        } else if (precision > 0) {
            StringBuilder sb = new StringBuilder("###.");
            for (int i = 0; i < precision; i++) {
                sb.append("0");
            }
            text = new DecimalFormat(sb.toString()).format(value);
        }
        return text;
    }

    /**
     * Counts above 10000 are shown in units of 万 with one decimal, e.g. 12345 gives 1.2万. Exactly
     * 10000 gives 1万, positive counts below that are shown as they are, and zero or negative
     * counts give 0.
     */
    public static String formatCount(int count) {
        if (count > 10000) {
            String mCount = formatDecimal(count / 10000.0, 1);
            if (null != mCount) {
                return mCount + "万";
            }
        } else if (10000 == count) {
            return "1万";
        } else if (count > 0) {
            return String.valueOf(count);
        }
        return "0";
    }

    public static String getCacheSizeText(Context context) {
        // Measures the loader's disk cache directory; an empty cache makes formatFileSize return
        // null.
        return formatFileSize(directorySize(ImageLoaderHelper.getInstance().getDiskCacheDir()));
    }

    /**
     * Chooses the label from the seconds elapsed since time. Beyond a year of seconds (366 days
     * when the current year is a leap year) it shows a year-month date. Beyond a day it shows a
     * month-day date. Beyond an hour it shows the clock time if the day matches, otherwise
     * month-day. From 60 seconds it shows whole minutes (150 s gives 2分钟前). Anything less,
     * including a future time, gives 刚刚. A non-positive time gives empty text.
     */
    public static String formatRelativeTime(long time) {
        if (time <= 0) {
            return "";
        }
        int daySeconds = 24 * 60 * 60;
        boolean isLeapYear = DateUtil.isLeapYear(Calendar.getInstance().get(Calendar.YEAR));
        int yearSeconds = (isLeapYear ? 366 : 365) * daySeconds;
        int lastSeconds = (int) ((DateUtil.currentTimeMillis() - time) / 1000);

        String relativeTime = "";
        if (lastSeconds > yearSeconds) {
            relativeTime = DateUtil.formatYearMonth(new Date(time));
        } else if (lastSeconds > daySeconds) {
            relativeTime = DateUtil.formatMonthDay(new Date(time));
        } else if (lastSeconds > 3600) {
            if (!isSameDay(time)) {
                relativeTime = DateUtil.formatMonthDay(new Date(time));
            } else {
                relativeTime = DateUtil.formatTime(new Date(time));
            }
        } else if (lastSeconds >= 60) {
            relativeTime = lastSeconds / 60 + "分钟前";
        } else {
            relativeTime = "刚刚";
        }
        return relativeTime;
    }

    /**
     * Keeps the first three and last four characters of an 11-character string and replaces the
     * middle four with stars: 12345678901 becomes 123****8901. Any other length, or empty input,
     * gives empty text.
     */
    public static String maskPhoneNumber(String source) {
        String result = "";
        if (!StringUtil.isEmpty(source) && 11 == source.length()) {
            char[] chars = source.toCharArray();
            char[] changeChars = new char[chars.length];
            for (int i = 0; i < changeChars.length; i++) {
                if (0 == i || 1 == i || 2 == i) {
                    changeChars[i] = chars[i];
                } else if (7 == i || 8 == i || 9 == i || 10 == i) {
                    changeChars[i] = chars[i];
                } else {
                    changeChars[i] = '*';
                }
            }
            result = new String(changeChars);
        }
        return result;
    }

    /**
     * Returns the Md5Util digest of non-empty text, or null otherwise.
     */
    public static String normalizeText(String source) {
        String result = null;
        if (!StringUtil.isEmpty(source)) {
            result = Md5Util.md5(source);
        }
        return result;
    }

    /**
     * Compares only the day of year, not the year. formatRelativeTime calls it only for times
     * between one hour and one day old.
     */
    private static boolean isSameDay(long time) {
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        int diff = Math.abs(now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR));
        return diff == 0;
    }

    /**
     * Maps the two recognised values to display titles; any other value returns null.
     */
    public static String parentTitle(String type) {
        String title = null;
        if (StringUtil.isEqual("father", type)) {
            title = "爸爸";
        } else if (StringUtil.isEqual("mother", type)) {
            title = "妈妈";
        }
        return title;
    }

    /**
     * Same mapping as parentTitle, for child gender values; any other value returns null.
     */
    public static String childTitle(String gender) {
        String title = null;
        if (StringUtil.isEqual("boy", gender)) {
            title = "男孩";
        } else if (StringUtil.isEqual("girl", gender)) {
            title = "女孩";
        }
        return title;
    }

}
