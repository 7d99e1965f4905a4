/*
 * A block and list element that pairs a CBVar with a CBValue; in the metamodel the CBValue is
 * contained and the CBVar is only referenced.
 */
package com.ibm.rational.test.common.models.behavior.variables;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.CBVariableAssign;
import com.ibm.rational.test.common.models.behavior.value.CBValue;

public interface CBVarSet extends CBBlock, CBListElement, CBVariableAssign {
	CBVar getCBVar();
	void setCBVar(CBVar value);
	CBValue getCBValue();
	void setCBValue(CBValue value);
}
