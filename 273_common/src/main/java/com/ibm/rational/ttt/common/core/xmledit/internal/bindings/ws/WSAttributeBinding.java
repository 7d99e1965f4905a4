/*
 * Binds one attribute of a SOAP structural element and reports a fixed error when it was created
 * as unexpected. Whether it is expected is decided by whoever constructs it and never changes
 * afterwards, and its parent is the element binding that adopts it.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;
import java.util.Collections;
import java.util.List;

/**
 * The binding of an attribute of a SOAP envelope, header, body or message name, which is an error
 * where the element expects none.
 */
public class WSAttributeBinding extends XmlAttributeBinding {

	/**
	 * Set once at construction; it alone decides both the diagnostics and the severity.
	 */
	private final boolean expected;
	private IXmlInternalElementBinding parentBinding;

	public WSAttributeBinding(SimpleProperty attribute, boolean expected) {
		super(attribute);
		this.expected = expected;
	}

	public List<IXmlBindingDiagnostic> getDiagnostics() {
		if (expected)
			return Collections.emptyList();
		// The message takes no arguments, so every unexpected attribute gets the same text.
		return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(XMLBINDMSG.WS_ERROR_UNEXPECTED_ATTRIBUTE, this);
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		return error(expected);
	}

	@Override
	public IXmlInternalElementBinding getParentBinding() {
		return parentBinding;
	}

	@Override
	public void setParentBinding(IXmlInternalElementBinding parentBinding) {
		this.parentBinding = parentBinding;
	}

	@Override
	public String getLabel() {
		// The label is just the attribute's own name as the SimpleProperty holds it.
		return attribute.getName();
	}
}
