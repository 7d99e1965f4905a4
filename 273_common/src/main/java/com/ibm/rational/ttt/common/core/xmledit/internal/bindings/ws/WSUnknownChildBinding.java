/*
 * Binds a child element the WS schema does not describe. The expected flag fixed at construction
 * drives everything: an unexpected child reports one error naming itself and its parent, and
 * isAllowed returns the same flag.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlUnknownChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class WSUnknownChildBinding extends WSLeafBinding implements IXmlUnknownChildBinding {

	private final boolean expected;
	
	
	public WSUnknownChildBinding(IXMLElement element, boolean expected) {
		super(element);
		this.expected = expected;
	}

	
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		if(!expected) {
			// getParentElement must resolve to an element here, since its name goes into the
			// message.
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
				NLS.bind(XMLBINDMSG.XSD_ERROR_UNEXPECTED_ELEMENT,
						new String[]{element.getName(),
						getParentElement().getName()}),
				this);
		} else {
			return Collections.emptyList();
		}
		
	}


	public XmlBindingDiagnosticSeverity getSeverity() {
		return error(expected);
	}


	public IWSElementBinding.WSObjectKind getKind() {
		return IWSElementBinding.WSObjectKind.FOREIGN;
	}


	public boolean isAllowed() {
		return expected;
	}
	
	public void setParentBinding(IXmlBinding parent){
		// The cast makes this call resolve to the inherited setParentBinding(WSChildRangeBinding)
		// overload rather than to this method, which would otherwise call itself; a parent of
		// another type throws ClassCastException.
		setParentBinding((WSChildRangeBinding)parent);
	}
	
}
