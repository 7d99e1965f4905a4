package com.ibm.rational.test.common.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;

/**
 * The scope of an element of a test's model: what the element and the elements under it use.
 */
public interface ILightweightElementScope extends ILiveLightweightScope {

	CBActionElement getElement();

	/** @return the scope of the element's parent, null for the test's */
	ILightweightElementScope getParent();

	/** @return the nearest parent scope that uses the variable so, or null */
	ILightweightElementScope getParentUsingVar(String varName, VariableUseStatus status);

	/** @return the scope of the element, this one's or one under it, or null */
	ILightweightElementScope findElement(CBActionElement element);

	/** Reads the elements again, from this scope down, and tells the listeners. */
	void refreshAll();

	/** Reads this scope's element again and tells the listeners. */
	void refresh();
}
