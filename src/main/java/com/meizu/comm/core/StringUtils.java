/*
 * Null-checking string tests, where isBlank also treats whitespace-only strings such as "  " as
 * blank.
 */
package com.meizu.comm.core;

public final class StringUtils {

	static public boolean isBlank(String source) {
		return source == null || source.trim().length() == 0;
	}

	static public boolean isEmpty(String source) {
		return source == null || source.length() == 0;
	}
}
