/*
 * Marker for initialize expressions that are not complex ones.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface InitExpSimple extends InitializeExpression {

}
