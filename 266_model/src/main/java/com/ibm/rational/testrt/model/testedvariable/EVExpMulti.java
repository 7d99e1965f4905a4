package com.ibm.rational.testrt.model.testedvariable;

import org.eclipse.emf.common.util.EList;

/**
 * Checked expected expression that holds an EList of child expected expressions.
 */
public interface EVExpMulti extends EVExpChecked {

	EList<ExpectedExpression> getChildren();

}
