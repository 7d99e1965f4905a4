package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Rate schedule.
 */
@LogActivity("RateSchedule")
public interface CisternaRateSchedule
	extends CisternaAction
{
}
