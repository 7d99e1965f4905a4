/*
 * Binds an XML element to the WSDL part it stands for and reports no problems itself; duplicate
 * parts are diagnosed by the parts container that holds it, which compares the parts returned by
 * getPart.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSPartBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;

import java.util.Collections;
import java.util.List;

// Standard WS-I Part 
public class WSPartBinding extends WSLeafBinding implements IWSPartBinding {

	private WsdlPart part;
	
	protected WSPartBinding(IXMLElement element, WsdlPart part) {
		super(element);
		this.part = part;
	}

	public List<IXmlBindingDiagnostic> getDiagnostics() {
		// no error to report here
		return Collections.emptyList();
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		return XmlBindingDiagnosticSeverity.OK;
	}

	public WsdlPart getPart() {
		return part;
	}

	public WsdlOperationInformation getOperationInformation() {
		// The part's EMF container is cast to operation information, so a part held by any other
		// kind of container throws ClassCastException here.
		return (WsdlOperationInformation) part.eContainer(); 
	}

	public IWSElementBinding.WSObjectKind getKind() {
		return IWSElementBinding.WSObjectKind.PART;
	}
	

}
