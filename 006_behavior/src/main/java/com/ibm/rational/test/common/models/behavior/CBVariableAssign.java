package com.ibm.rational.test.common.models.behavior;

/**
 * An element of a test that assigns a value to a variable, as the test editors' contents name it
 * (the model's variable set, CBVarSet, is one).
 */
public interface CBVariableAssign extends CBActionElement {
}
