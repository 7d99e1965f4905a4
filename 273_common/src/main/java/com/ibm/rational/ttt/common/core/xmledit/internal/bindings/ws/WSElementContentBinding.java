/*
 * Holds the child bindings of one SOAP structural element, with the owning element binding fixed
 * at construction. It has no problems of its own, so its diagnostics are always empty and its
 * severity is always OK.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementContentBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import java.util.Collections;
import java.util.List;

/**
 * The children of a SOAP envelope, header or body; each child reports its own problems.
 */
public class WSElementContentBinding extends WSChildRangeBinding implements IWSElementContentBinding {

	/**
	 * The element binding that created this range, returned as its parent; it never changes.
	 */
	private final WSElementBinding parentBinding;

	public WSElementContentBinding(WSElementBinding parentBinding) {
		this.parentBinding = parentBinding;
	}

	public WSElementBinding getParentBinding() {
		return parentBinding;
	}

	public List<IXmlBindingDiagnostic> getDiagnostics() {
		return Collections.emptyList();
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		return XmlBindingDiagnosticSeverity.OK;
	}
}
