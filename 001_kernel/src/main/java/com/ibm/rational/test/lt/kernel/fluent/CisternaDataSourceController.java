package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Data source controller action.
 */
@LogActivity("DataSourceController")
public interface CisternaDataSourceController
	extends CisternaAction
{
}
