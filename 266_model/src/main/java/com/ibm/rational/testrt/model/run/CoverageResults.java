/*
 * Coverage figures attached to an id: a code string, a branch count, a covered-branch count and an
 * integer delta.
 */
package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.EObjectWithID;

public interface CoverageResults extends EObjectWithID {

	public String getCode();
	public void setCode(String v);

	public Integer getBranchNumber();
	public void setBranchNumber(Integer v);

	public Integer getCoveredBranch();
	public void setCoveredBranch(Integer v);

	public Integer getDelta();
	public void setDelta(Integer v);
}
