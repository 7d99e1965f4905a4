/*
 * A block that holds one CBValue, read and written through getValue and setValue.
 */
package com.ibm.rational.test.common.models.behavior.variables;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.value.CBValue;

public interface CBVarInit extends CBBlock {
	CBValue getValue();
	void setValue(CBValue value);
}
