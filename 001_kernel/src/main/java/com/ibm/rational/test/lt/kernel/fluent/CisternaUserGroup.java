package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * User group of a schedule.
 */
@LogActivity("UserGroup")
public interface CisternaUserGroup
	extends CisternaAction
{
}
