/*
 * Extracts every double-quoted substring from a log line, without its quotes, as an argument
 * array.
 */
package com.ibm.rational.testrt.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExecLogUtil {

	public static String[] getArguments(String line) {
		List<String> ret = new ArrayList<String>();
		// The non-greedy match pairs quotes in order, e.g. run "a b" "c" gives [a b, c]; an
		// unpaired quote is ignored.
		Pattern p = Pattern.compile("\".*?\"");
		Matcher m = p.matcher(line);
		while(m.find()) {
			String arg = m.group();
			ret.add(arg.substring(1, arg.length()-1));
		}	
		return ret.toArray(new String[ret.size()]);
	}	

}
