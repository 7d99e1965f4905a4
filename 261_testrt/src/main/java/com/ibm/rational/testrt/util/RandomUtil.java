/*
 * Builds random strings whose length and per-position characters lie between two bound strings.
 */
package com.ibm.rational.testrt.util;

public class RandomUtil {
	
	public static String createRandomString(String minValue, String maxValue) {
	    // The length is drawn from minValue's length up to, but not including, maxValue's length;
	    // for example, "a" and "zzz" give 1 or 2. Equal lengths give exactly that length.
	    int strLen = (int)(Math.random() * (maxValue.length() - minValue.length())) + minValue.length();
	    String randStr = "";
	    String currChar = ""; // the char to create random
	    String minChar = ""; // the minimum char
	    String maxChar = ""; // the maximum char
	    for(int i = 0; i < strLen; i++) {
		// A shorter bound keeps its last character for later positions, and an empty minValue uses
		// the max character as both bounds.
		if(minValue.length() > i) minChar = minValue.substring(i, i + 1);
		if(maxValue.length() > i) maxChar = maxValue.substring(i, i + 1);
		currChar = String.valueOf(createRandomChar(minChar.isEmpty() ? maxChar : minChar, maxChar));
		randStr += currChar;
	    }
	    return randStr;
	}

	public static char createRandomChar(String minValue, String maxValue) {
	    char minChar = minValue.charAt(0);  
	    String minHex = Integer.toHexString(0x10000 | minChar).substring(1); 
	    char maxChar = maxValue.charAt(0);  
	    String maxHex = Integer.toHexString(0x10000 | maxChar).substring(1); 

	    long minLg = Long.parseLong(minHex, 16);
	    long maxLg = Long.parseLong(maxHex, 16);
	    // The hex round trips leave the char code unchanged. The result runs from min up to, but
	    // not including, max, or is min when the two are equal.
	    long randNumber = (long)(Math.random() * (maxLg - minLg)) + minLg;
	    return (char)Integer.parseInt(Long.toHexString(randNumber), 16);
	}
}
