package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Test flow control action.
 */
@LogActivity("FlowControl")
public interface CisternaFlowControl
	extends CisternaAction
{
}
