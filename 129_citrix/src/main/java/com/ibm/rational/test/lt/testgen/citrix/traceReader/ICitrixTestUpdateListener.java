package com.ibm.rational.test.lt.testgen.citrix.traceReader;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/** Told of the changes that the merge of recorded events into a test makes (CitrixBehaviorModelUpdater). */
public interface ICitrixTestUpdateListener {

	/** The element was added to the test */
	void testElementAdded(CBActionElement element);

	/** The element of the test was changed */
	void testElementModified(CBActionElement element);
}
