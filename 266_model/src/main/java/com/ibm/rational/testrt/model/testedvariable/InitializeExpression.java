/*
 * Marker subtype of Expression that groups all initialize expressions.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface InitializeExpression extends Expression {

}
