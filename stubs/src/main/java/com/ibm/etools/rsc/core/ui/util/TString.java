/*
 * Stand-in for the data tools' (a host's) string utility: a message's placeholder replaced.
 */
package com.ibm.etools.rsc.core.ui.util;

public class TString {

	public static String change(String text, String placeholder, String value) {
		return text.replace(placeholder, value);
	}
}
