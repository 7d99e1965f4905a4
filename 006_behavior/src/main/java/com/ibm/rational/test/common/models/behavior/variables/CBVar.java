package com.ibm.rational.test.common.models.behavior.variables;

import com.ibm.rational.test.common.models.behavior.value.CBValue;

public interface CBVar extends CBVarCommon {
	CBValue getInitialValue();
	void setInitialValue(CBValue value);
}
