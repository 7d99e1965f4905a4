package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Virtual user schedule.
 */
@LogActivity("VUSchedule")
public interface CisternaVUSchedule
	extends CisternaAction
{
}
