package com.ibm.rational.test.lt.core.moeb.services.transfer.utils;

import java.nio.charset.StandardCharsets;

/** Encodes text for a URI's path or query: UTF-8 bytes percent-encoded, but unreserved characters and '/'. */
public final class UriUtil {

	private UriUtil() {
	}

	public static String encode(String text) {
		StringBuilder sb = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			char c = (char) (b & 0xFF);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-._~/".indexOf(c) >= 0)
				sb.append(c);
			else
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16))).append(Character.toUpperCase(Character.forDigit(c & 0xF, 16)));
		}
		return sb.toString();
	}
}
