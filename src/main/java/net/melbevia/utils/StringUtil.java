/*
 * Null-safe checks on strings and arrays.
 */
package net.melbevia.utils;

import java.util.Random;

public class StringUtil {

	private static Random RANDOM = new Random();
	
	public static boolean isEmpty(CharSequence str) {
		return (str == null || str.length() == 0);
	}
	
	public static boolean isEqual(String target,String source){		
		// Returns false if either side is null or empty, so two empty strings are not equal.
		return !isEmpty(target)&&!isEmpty(source)? source.equals(target):false;
	}
	
	public static boolean isEmptyArray(String[] strings) {
		return (strings == null || strings.length <= 0);
	}	
	
	public static boolean contains(String target,String middle){
		// Likewise, an empty middle gives false, unlike String.contains.
		return !isEmpty(target)&&!isEmpty(middle)? target.contains(middle):false;
	}
}
