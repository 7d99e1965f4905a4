package com.ibm.rational.test.lt.datacorrelation.execution.sub;

import java.util.HashMap;

/**
 * A data substitution of a protocol action: before the action runs, puts into the map the
 * replacement value of each substituted field by its name.
 */
public interface IDataSub {
	void substituteData(Object action, HashMap replacements);

	/** The same, for a verification point of the action: puts the replacement of each of its fields. */
	void substituteData(Object action, Object vp, HashMap replacements);
}
