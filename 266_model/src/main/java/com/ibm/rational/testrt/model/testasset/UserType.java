/*
 * A Type that may refer to a Symbol it redefines.
 */
package com.ibm.rational.testrt.model.testasset;

public interface UserType extends Type {
	Symbol getRedefineSymbol();

	void setRedefineSymbol(Symbol value);

}
