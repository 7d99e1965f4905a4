package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Test weighted block
 */
@LogActivity("WeightedBlock")
public interface CisternaWeightedBlock
	extends CisternaAction
{
		
}
