/*
 * Per stubbed function summary: the function's id, its total call count and an overall check
 * status.
 */
package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;

public interface StubbedFunctionResult extends IResultWithStatus {
	public String getStubbedFunctionId();
	public void setStubbedFunctionId(String v);

	public Integer getTotalNumberOfCalls();
	public void setTotalNumberOfCalls(Integer v);

	public CheckStatus getStatus();
	public void setStatus(CheckStatus value);

}
