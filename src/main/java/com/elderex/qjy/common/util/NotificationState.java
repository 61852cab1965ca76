/*
 * Process-wide store of the latest notification summary and four unread flags. setNotification
 * derives the fans, praise and comment flags from the counts in the summary. Each flag setter that
 * clears a flag also zeroes the matching count in the stored summary, so the summary and the flags
 * stay in agreement. hasAnyNotification combines all four flags, including the extra flag, which
 * has no count behind it.
 */
package com.elderex.qjy.common.util;

import com.elderex.qjy.data.res.LatestFans;
import com.elderex.qjy.data.res.LatestNotification;
import com.elderex.qjy.data.res.LatestPraise;

public class NotificationState {

    private static LatestNotification notification;

    private static boolean hasFans;

    private static boolean hasPraise;

    private static boolean hasComments;

    private static boolean hasExtra;

    /**
     * The argument is dereferenced, so it must not be null. hasExtra is left untouched, so an
     * earlier extra flag survives a new summary.
     */
    public static void setNotification(LatestNotification newNotification) {
        notification = newNotification;
        LatestFans latestFans = newNotification.getFans();
        LatestPraise latestPraise = newNotification.getPraise();
        hasFans = (latestFans != null && latestFans.getCount() > 0);
        hasPraise = (latestPraise != null && latestPraise.getCount() > 0);
        hasComments = (newNotification.getComments() > 0);
    }

    /**
     * Only clearing propagates to the stored summary. Setting the flag to true does not change any
     * count.
     */
    public static void setFansFlag(boolean hasFans) {
        NotificationState.hasFans = hasFans;
        if (!hasFans && notification != null) {
            LatestFans latestFans = notification.getFans();
            if (null != latestFans) {
                latestFans.setCount(0);
            }
        }
    }

    public static void setPraiseFlag(boolean hasPraise) {
        NotificationState.hasPraise = hasPraise;
        if (!hasPraise && notification != null) {
            LatestPraise latestPraise = notification.getPraise();
            if (null != latestPraise) {
                latestPraise.setCount(0);
            }
        }
    }

    public static void setCommentsFlag(boolean hasComments) {
        NotificationState.hasComments = hasComments;
        if (!hasComments && notification != null) {
            // Comments are a plain count on the summary, so it is zeroed directly rather than
            // through a nested object.
            notification.setComments(0);
        }
    }

    /**
     * Has no backing count; it exists only to feed hasAnyNotification.
     */
    public static void setExtraFlag(boolean hasExtra) {
        NotificationState.hasExtra = hasExtra;
    }

    public static boolean hasAnyNotification() {
        return hasFans || hasPraise || hasComments || hasExtra;
    }

    public static LatestNotification getNotification() {
        return notification;
    }

    public static boolean hasComments() {
        return hasComments;
    }

}
