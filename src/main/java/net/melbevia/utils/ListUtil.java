package net.melbevia.utils;

import java.util.List;

/**
 * Null counts as empty, so callers need no separate null check.
 */
public class ListUtil {

	public static boolean isEmpty(@SuppressWarnings("rawtypes") List list) {
		return list == null || list.isEmpty();
	}
	
}
