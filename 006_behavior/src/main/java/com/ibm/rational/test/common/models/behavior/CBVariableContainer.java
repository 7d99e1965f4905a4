/*
 * A block holding a live list of CBVariable elements.
 */
package com.ibm.rational.test.common.models.behavior;

import org.eclipse.emf.common.util.EList;

public interface CBVariableContainer extends CBBlock {
	EList<CBVariable> getVariables();
}
