package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Variable initialization.
 */
@LogActivity("VariableInitialization")
public interface CisternaVariableInitialization
	extends CisternaAction
{
}
