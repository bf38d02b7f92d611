package com.nortedor.enview.util;

public class StringUtil {

	/** null or the empty string. */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
