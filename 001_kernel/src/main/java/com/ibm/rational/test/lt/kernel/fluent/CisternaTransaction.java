package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;

import java.time.Duration;

/**
 * Transaction.
 */
@LogActivity("Transaction")
public interface CisternaTransaction
	extends CisternaAction
{

	void executionTime(@LogProperty(name = "executionTime") Duration time);

	void netEndToEndTime(@LogProperty(name = "netEndToEndTime") Duration time);

	void netServerTime(@LogProperty(name = "netServerTime") Duration time);

	/** The activity ran to its end. */
	void completed();

	/** The activity was left before its end. */
	void exited();
}
