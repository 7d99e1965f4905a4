/*
 * Marker subtype of Expression that groups all expected-value expressions.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface ExpectedExpression extends Expression {

}
