/*
 * Action string the receiver compares delivery broadcasts against.
 */
package net.melbevia.utils;

public class SmsUtil {

   public static String deliveredAction = "SMS_DELIVERED_ACTION";
   
}
