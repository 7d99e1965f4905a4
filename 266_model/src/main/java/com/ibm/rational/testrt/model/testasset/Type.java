/*
 * An identified model type with a settable name and symbol name.
 */
package com.ibm.rational.testrt.model.testasset;

import com.ibm.rational.testrt.model.EObjectWithID;

public interface Type extends EObjectWithID {
	String getName();

	void setName(String value);

	String getSymbolName();

	void setSymbolName(String value);

}
