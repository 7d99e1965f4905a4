package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Compound test.
 */
@LogActivity("CompoundTest")
public interface CisternaCompoundTest
	extends CisternaAction
{
}
