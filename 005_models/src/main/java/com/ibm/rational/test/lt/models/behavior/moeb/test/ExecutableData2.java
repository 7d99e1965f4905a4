/*
 * CBBlock and SubstituterHost holding one text value, with a clear(); ExecutablePath and both
 * ExecutableParam types extend it.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

public interface ExecutableData2 extends CBBlock, SubstituterHost {

	String getTxtValue();

	void setTxtValue(String value);

	void clear();

}
