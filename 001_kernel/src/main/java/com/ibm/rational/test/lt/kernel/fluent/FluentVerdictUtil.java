/*
 * Converts an int verdict code to a Verdict: 3 gives ERROR, 2 gives FAIL, 1 gives PASS, and 0 or
 * any other value gives null.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.Verdict;

public final class FluentVerdictUtil {

	private FluentVerdictUtil() {
	}

	public static Verdict fromHyades(final int evtV) {
		switch (evtV) {
			case 3:
				return Verdict.ERROR;
			case 2:
				return Verdict.FAIL;
			case 1:
				return Verdict.PASS;
			case 0:
			default:
				return null;
		}
	}
}
