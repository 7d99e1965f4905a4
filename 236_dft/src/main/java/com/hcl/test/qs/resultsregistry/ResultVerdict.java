package com.hcl.test.qs.resultsregistry;

/**
 * The verdict of a run's result, from the best to the worst.
 */
public enum ResultVerdict {
	PASS, INCONCLUSIVE, FAIL, ERROR
}
