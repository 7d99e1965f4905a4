package com.ibm.rational.test.common.models.behavior.requirements;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * A requirement set on a test element: the statistics counter at its path, compared by the
 * operand with the value, held in the element's requirement target (its parent).
 */
public interface CBRequirement extends CBActionElement {
	String getStatCounterPath();
	void setStatCounterPath(String value);
	/** @return the path of the counter in the second statistics model */
	String getStatCounterPath_ltstats2();
	void setStatCounterPath_ltstats2(String value);
	CBOperands getOperand();
	void setOperand(CBOperands value);
	String getStrVal();
	void setStrVal(String value);
	/** @return whether a failed requirement is an error of the run */
	boolean isIsError();
	void setIsError(boolean value);
	/** @return whether the requirement counts in the run's verdict */
	boolean isMandatory();
}
