/*
 * A variable of the behavior model whose initial value is a CBValue, with its var sets kept both
 * as CBListElement and as CBListElementProxy lists.
 */
package com.ibm.rational.test.common.models.behavior.variables;

import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import org.eclipse.emf.common.util.EList;

public interface CBVar extends CBVarCommon {
	CBValue getInitialValue();
	void setInitialValue(CBValue value);
	EList<CBListElement> getCBVarSets();
	EList<CBListElementProxy> getCBVarSetsProxy();
}
