package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * One iteration of a loop.
 */
@LogActivity("LoopIteration")
public interface CisternaLoopIteration
	extends CisternaAction
{

	/** One more attempt of the iteration. */
	void attempt();

	/** The activity ran to its end. */
	void completed();

	/** The activity was left before its end. */
	void exited();
}
