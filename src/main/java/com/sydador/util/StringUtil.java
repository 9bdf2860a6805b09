/*
 * Treats null, and any value whose toString has length zero, as empty.
 */
package com.sydador.util;

public class StringUtil {
	public static boolean isEmpty(Object value) {
		return value == null || value.toString().length() == 0;
	}
}
