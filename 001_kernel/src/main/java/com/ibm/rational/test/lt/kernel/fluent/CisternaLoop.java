package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Loop.
 */
@LogActivity("Loop")
public interface CisternaLoop
	extends CisternaAction
{

	/** The activity ran to its end. */
	void completed();

	/** The activity was left before its end. */
	void exited();
}
