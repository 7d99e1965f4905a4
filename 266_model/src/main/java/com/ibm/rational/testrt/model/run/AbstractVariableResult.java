/*
 * Common contract for a variable's run result: a check status plus the variable's id, its type
 * name, its name and an integer TDF index.
 */
package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;

public interface AbstractVariableResult extends IResultWithStatus {

	public CheckStatus getStatus();
	public void setStatus(CheckStatus value);

	public String getVariableId();
	public void setVariableId(String v);

	public String getTypeName();
	public void setTypeName(String v);

	public String getName();
	public void setName(String v);

	public Integer getTDFIndex();
	public void setTDFIndex(Integer v);
}
