/*
 * Expected expression type that declares no members of its own.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface EVExpNoCheck extends ExpectedExpression {

}
