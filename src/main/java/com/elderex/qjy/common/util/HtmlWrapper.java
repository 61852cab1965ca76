/*
 * Wraps an HTML fragment in a full UTF-8 page whose style rule scales every image to full width
 * and proportional height.
 */
package com.elderex.qjy.common.util;

public class HtmlWrapper {
	public static String wrapInHtml(String bodyHTML) {
		String head = "<!DOCTYPE html><html> <head> <meta charset=\"utf-8\" /> <title>自适应图片宽度</title> <style> img { width:100%; height:auto; }  </style> </head> <body>";
		return head + bodyHTML + "</body> </html>";

	}
}
