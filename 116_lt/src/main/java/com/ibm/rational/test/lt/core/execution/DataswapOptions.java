package com.ibm.rational.test.lt.core.execution;

import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data sets that a run uses in place of others (the command line's swapdatasets): directives
 * "original:replacement" separated by ';', each path relative to the workspace. getDirectives() maps
 * each original to its replacement.
 */
public class DataswapOptions {
	private final Map<String, String> directives = new LinkedHashMap<String, String>();

	public static DataswapOptions parseFromCommandLine(String option) throws ParseException {
		DataswapOptions o = new DataswapOptions();
		int offset = 0;
		for (String directive : option.split(";")) { //$NON-NLS-1$
			if (!directive.trim().isEmpty()) {
				int colon = directive.indexOf(':');
				if (colon <= 0 || colon == directive.length() - 1)
					throw new ParseException("Data set swap directive is not original:replacement: " + directive, offset); //$NON-NLS-1$
				o.directives.put(directive.substring(0, colon).trim(), directive.substring(colon + 1).trim());
			}
			offset += directive.length() + 1;
		}
		return o;
	}

	public Map<String, String> getDirectives() {
		return directives;
	}
}
