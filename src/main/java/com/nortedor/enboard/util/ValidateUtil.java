package com.nortedor.enboard.util;

public class ValidateUtil {

	/** null, or nothing but blanks. */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	/** Digits only. */
	public static boolean validateNumber(String value) {
		return value != null && value.matches("[0-9]+");
	}
}
