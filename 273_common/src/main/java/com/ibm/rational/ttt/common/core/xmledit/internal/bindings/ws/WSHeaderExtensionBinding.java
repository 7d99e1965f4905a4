package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import java.util.Collections;
import java.util.List;

/**
 * One element of a header extension's specification in a SOAP header; its content is bound against
 * the extension's schema, its count by its particle.
 */
public class WSHeaderExtensionBinding extends WSLeafBinding {

	public WSHeaderExtensionBinding(IXMLElement element) {
		super(element);
	}

	public List<IXmlBindingDiagnostic> getDiagnostics() {
		return Collections.emptyList();
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		return XmlBindingDiagnosticSeverity.OK;
	}

	public IWSElementBinding.WSObjectKind getKind() {
		return IWSElementBinding.WSObjectKind.FOREIGN;
	}
}
