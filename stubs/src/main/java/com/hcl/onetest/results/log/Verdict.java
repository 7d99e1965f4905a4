// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log;

/** The verdict of a test or of one of its steps. */
public enum Verdict {
	PASS, FAIL, ERROR, INCONCLUSIVE
}
