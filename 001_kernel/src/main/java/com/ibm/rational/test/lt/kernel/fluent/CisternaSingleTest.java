package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Test run alone.
 */
@LogActivity("SingleTest")
public interface CisternaSingleTest
	extends CisternaAction
{
}
