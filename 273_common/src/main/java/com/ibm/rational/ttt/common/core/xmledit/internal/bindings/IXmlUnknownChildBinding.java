/*
 * Single-child binding whose parent binding can be assigned after construction.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;

public interface IXmlUnknownChildBinding extends IXmlSingleChildBinding {
	void setParentBinding(IXmlBinding parent);
}
