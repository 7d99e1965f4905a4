/*
 * Outcome of one for-each iteration: its iteration number and status, plus the check block results
 * and stub behavior results recorded for that iteration.
 */
package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;

public interface ForEachResult extends IResultWithStatus {

	public Integer getIteration();
	public void setIteration(Integer value);

	public CheckStatus getStatus();
	public void setStatus(CheckStatus value);

	public org.eclipse.emf.common.util.EList<CheckBlockResult> getCheckBlocks();

	public org.eclipse.emf.common.util.EList<StubBehaviorResult> getStubBehaviorResult();
}
