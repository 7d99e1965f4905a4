package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Random selector.
 */
@LogActivity("Random")
public interface CisternaRandom
	extends CisternaAction
{
}
