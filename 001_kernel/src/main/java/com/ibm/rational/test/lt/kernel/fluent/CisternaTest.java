package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Test in a schedule.
 */
@LogActivity("Test")
public interface CisternaTest
	extends CisternaAction
{
}
