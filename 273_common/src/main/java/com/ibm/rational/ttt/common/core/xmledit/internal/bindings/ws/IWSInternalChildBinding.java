package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlChildBinding;

/**
 * A child binding of the web-service bindings, held by a range of children.
 */
public interface IWSInternalChildBinding extends IWSChildBinding, IXmlChildBinding {

	void setParentBinding(WSChildRangeBinding parentBinding);

}
