package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Automated functional test suite.
 */
@LogActivity("AftSuite")
public interface CisternaAftSuite
	extends CisternaAction
{
}
