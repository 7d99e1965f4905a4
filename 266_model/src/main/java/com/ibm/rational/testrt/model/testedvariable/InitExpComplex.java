/*
 * Marker for initialize expressions that are not simple ones.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface InitExpComplex extends InitializeExpression {

}
