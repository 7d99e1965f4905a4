/*
 * Outcome of one stub behavior: its id and status, the observed call count against the expected
 * count, a flag for whether more calls were expected, and the stubbed function result it is tied
 * to.
 */
package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;

public interface StubBehaviorResult extends EObjectWithID, IResultWithStatus {
	/**
	 * Each call listed here carries its own call number and parameter results.
	 */
	public org.eclipse.emf.common.util.EList<StubCallResult> getFailedCalls();

	public String getStubBehaviorId();
	public void setStubBehaviorId(String v);

	public CheckStatus getStatus();
	public void setStatus(CheckStatus value);

	public Integer getNumberOfCalls();
	public void setNumberOfCalls(Integer v);

	public Integer getExpectedNumberOfCalls();
	public void setExpectedNumberOfCalls(Integer v);

	public Boolean getExpectedMoreCalls();
	public void setExpectedMoreCalls(Boolean value);

	public StubbedFunctionResult getStubbedFunctionResult();
	public void setStubbedFunctionResult(StubbedFunctionResult v);
}
