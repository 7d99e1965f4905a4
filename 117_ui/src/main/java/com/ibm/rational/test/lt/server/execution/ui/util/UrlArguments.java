package com.ibm.rational.test.lt.server.execution.ui.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits a URL into name value pairs for all the arguments.
 * Understands HTTP encoding for parameters where the first
 * question mark in a URL delineates between file and data and then
 * the data is delineated with &s and each data item is of the
 * form name=value.
 */
public class UrlArguments {

	public UrlArguments (String url) {
		int inter = url.indexOf('?');
		// Without '?', no arguments are stored and get returns null for every name.
		if (inter == -1) { return;}
		url = url.substring(inter + 1);
		// Values are not URL-decoded. For "p?x=1&y&x=2", x is "2" because later duplicates win,
		// and y is "".
		String[] args = url.split("&");
		for (String arg : args) {
			// Only the first '=' splits, so "k=a=b" gives k the value "a=b".
			int eq = arg.indexOf('=');
			if (eq == -1) {
				arguments.put(arg, "");
			} else {
				arguments.put(arg.substring(0,eq), arg.substring(eq + 1));
			}
		}
	}
	
	public String get(String arg) {
		return arguments.get(arg);
	}
	private Map<String,String> arguments = new HashMap<String,String>();
	
}
