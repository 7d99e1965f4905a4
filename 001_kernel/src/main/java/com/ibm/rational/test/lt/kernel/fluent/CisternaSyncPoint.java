package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Synchronization point.
 */
@LogActivity("SyncPoint")
public interface CisternaSyncPoint
	extends CisternaAction
{
}
