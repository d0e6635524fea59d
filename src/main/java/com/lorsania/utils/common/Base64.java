package com.lorsania.utils.common;

import java.io.UnsupportedEncodingException;

/**
 * Base64 of the text's UTF-8 bytes.
 */
public class Base64 {
	public static String encode(String str) throws UnsupportedEncodingException {
		// NO_WRAP keeps the output on one line, with no line breaks inserted.
		return android.util.Base64.encodeToString(str.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
	}
}
