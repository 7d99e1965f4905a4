package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;

import java.util.Collections;
import java.util.List;

// Standard WS-I Message (operation name wrapper)
public class WSMessageNameBinding extends WSPartsContainer {

	/**
	 * Counted by WSSimpleBodyBinding.addChild by its class, so a body with several of these
	 * reports duplicates.
	 */
	protected WSMessageNameBinding(XmlElement element, WsdlBinder binder) {
		super(element, binder);
	}

	/**
	 * Returning nothing here keeps duplicate message names from being reported twice, once per
	 * name and once on the body.
	 */
	@Override
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		// no error to report (duplicate message names are reported by body)
		return Collections.emptyList();
	}

	@Override
	public XmlBindingDiagnosticSeverity getSeverity() {
		// Error are reported by body
		return XmlBindingDiagnosticSeverity.OK;
	}

	@Override
	public IWSElementBinding.WSObjectKind getKind() {
		return IWSElementBinding.WSObjectKind.MESSAGE_NAME;
	}
	
	
	
}
