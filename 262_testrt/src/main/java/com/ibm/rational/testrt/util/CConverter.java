/*
 * Encodes a string into letters, digits and '_' for use in C identifiers, and decodes it back. toC
 * keeps ASCII letters and digits, doubles each '_' and turns every other character into '_'
 * followed by its hex code. fromC reads a doubled '_' as one '_', and a single '_' as the start of
 * two hex digits. main prints a sample string, its encoding and the decoded text.
 */
package com.ibm.rational.testrt.util;

public class CConverter {
	/**
	 * Tells whether the character can be kept as is in a C identifier.
	 * @param c
	 * @return
	 */
	public static boolean isCChar(char c) {
		if ('a'<=c && c<='z')
			return true;
		if ('A'<=c && c<='Z')
			return true;
		if ('0'<=c && c<='9')
			return true;
		return false;
	}
	public static final String OP_C = "_";
	public static boolean isOPChar(char c) {
		if (OP_C.equals(String.valueOf(c))) return true;
		return false;
	}
	public static String convertToC(char c) {
		String result = new String(OP_C);
		// Integer.toHexString gives lowercase hex without padding, so '-' (45) becomes "_2d".
		result += Integer.toHexString(c);
		return result;
	}
	/**
	 * Decode a C encoded string
	 * @param input
	 * @return
	 */
	public static String fromC(String input) {
		String result = new String();
		for (int idx=0; idx<input.length(); idx++) {
			char c = input.charAt(idx);
			char nc;
			if (isOPChar(c)) {
				idx++;
				// A '_' at the very end of the input is dropped and decoding stops there.
				if (idx==input.length()) return result;
				c = input.charAt(idx);
				if (isOPChar(c)) {
					result += c;
				} else {
					idx++;
					if (idx==input.length()) return result;
					// The '#' prefix makes Integer.decode read the two characters as hex, so "2d"
					// gives "#2d", which is 45, or '-'.
					String hex = "#"+input.substring(idx-1,idx+1);
					Integer res = Integer.decode(hex);
					nc = (char)res.intValue();
					result += String.valueOf(nc);
				}
			} else {
				result += String.valueOf(c);
			}
		}
		return result;
	}
	
	/**
	 * Encode the string with only C characters
	 * @param input
	 * @return
	 */
	public static String toC(String input) {
		String result = new String();
		for (int idx=0; idx<input.length(); idx++) {
			char c = input.charAt(idx);
			if (isCChar(c)) {
				result += c;
			} else 
				if (isOPChar(c)) result += OP_C+OP_C; // duplicate it
				else result += convertToC(c);
		}
		return result;
	}
	public static void main(String[] args) {
		System.out.println("-----START------------");
		String txt = "-+=#{[|`\\^@@_@*:!\ufffd?.;,]/";
		System.out.println(txt);
		String converted = toC(txt);
		System.out.println(converted);
		String ntxt = fromC(converted);
		System.out.println(ntxt);
	}
}
