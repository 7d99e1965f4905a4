package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementBinding;

/**
 * The binding of a structural element of a SOAP message (envelope, header, body, message name),
 * which is both an element binding and a child of its parent's range.
 */
public interface IWSComboChildElementBinding extends IWSElementBinding, IWSInternalChildBinding {

	WSChildRangeBinding getParentBinding();

}
