/*
 * Checked expected expression that adds no members of its own.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface EVExpInitExp extends EVExpChecked {

}
