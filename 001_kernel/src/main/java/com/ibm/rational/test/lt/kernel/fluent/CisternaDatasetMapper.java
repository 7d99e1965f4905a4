package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Data set mapper.
 */
@LogActivity("DatasetMapper")
public interface CisternaDatasetMapper
	extends CisternaAction
{
}
