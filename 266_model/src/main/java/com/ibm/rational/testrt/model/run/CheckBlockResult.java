/*
 * Result of one check block: its id, name and status, with tested variables reachable both by
 * string key and as an ordered list of variable results.
 */
package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;

public interface CheckBlockResult extends IResultWithStatus {
	public String getCheckBlockId();
	public void setCheckBlockId(String v);

	public String getName();
	public void setName(String v);

	public CheckStatus getStatus();
	public void setStatus(CheckStatus value);

	public org.eclipse.emf.common.util.EMap<String, AbstractVariableResult> getTestedVariables();

	public org.eclipse.emf.common.util.EList<AbstractVariableResult> getVariableResults();
}
