/*
 * Holds a single shared constant for code that works with paging.
 */
package com.sydador.web.util;

public class Constants {
	public static final String DEFAULT_PAGING_SUFFIX = "Count";
}
