package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Condition: the evaluated operands and which branch ran.
 */
@LogActivity("If")
public interface CisternaIf
	extends CisternaAction
{
}
