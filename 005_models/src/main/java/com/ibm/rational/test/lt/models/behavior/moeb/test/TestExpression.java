package com.ibm.rational.test.lt.models.behavior.moeb.test;

import org.eclipse.emf.common.util.EList;

/**
 * Operands are typed as AbstractTestExpression, so expressions can nest to any depth.
 */
public interface TestExpression extends AbstractTestExpression{

	/**
	 * Getter for its TestOperator.
	 */
	TestOperator getOperator();

	/**
	 * Setter for its TestOperator.
	 */
	void setOperator(TestOperator  operator);

    /** 
     * Getter for its operands.
     */
    EList<AbstractTestExpression> getOperands();



}
