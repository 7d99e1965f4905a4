package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Finally block.
 */
@LogActivity("Finally")
public interface CisternaFinally
	extends CisternaAction
{
}
