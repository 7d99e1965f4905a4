package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Data set action.
 */
@LogActivity("Dataset")
public interface CisternaDataset
	extends CisternaAction
{
}
