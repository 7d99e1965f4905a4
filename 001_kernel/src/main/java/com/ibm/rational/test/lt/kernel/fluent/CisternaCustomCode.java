package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Custom code action.
 */
@LogActivity("CustomCode")
public interface CisternaCustomCode
	extends CisternaAction
{
}
